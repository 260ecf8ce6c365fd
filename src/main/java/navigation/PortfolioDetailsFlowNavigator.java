package navigation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import editportfolio.EditPortfolioFragment;

import currency.Currency;

import edittransaction.TransactionHostFragment;

import transaction.TransactionType;

import navigation.base.BaseFragmentNavigator;

import util.FragmentTransactions;

import top.investfolio.app.R;

import portfolio.model.TransactionSource;

import yz.s_2;

/**
 * Both methods do nothing when no fragment is attached, and work on that fragment's child manager,
 * so the new screens are scoped to it.
 */
public final class PortfolioDetailsFlowNavigator extends BaseFragmentNavigator {
    /**
     * Only portfolioId, tickerId and transactionType are checked; the other arguments may be null
     * and go into TransactionHostFragment as they are.
     */
    public final void showEditTransaction(String portfolioId, String tickerId, Currency currency, TransactionType transactionType, Float f, Float f2, Long l, TransactionSource transactionSource) {
        s_2.g(portfolioId, "portfolioId");
        s_2.g(tickerId, "tickerId");
        s_2.g(transactionType, "transactionType");
        Fragment fragment = getFragment();
        if (fragment != null) {
            // The new fragment is placed in fragmentHostContainer, which must exist in the host
            // fragment's layout.
            FragmentTransaction r = fragment.getChildFragmentManager().beginTransaction().r(R.id.fragmentHostContainer, TransactionHostFragment.FACTORY.newInstance(portfolioId, tickerId, currency, transactionType, f, f2, l, transactionSource), "EditTransactionFlowFragment");
            s_2.f(r, "it.childFragmentManager.\u2026ent.TAG\n                )");
            r.h(null);
            r.w(4097);
            r.j();
        }
    }

    public final void showEditPortfolio(String portfolioId) {
        s_2.g(portfolioId, "portfolioId");
        Fragment fragment = getFragment();
        if (fragment != null) {
            FragmentTransactions.replaceFragment$default(fragment, EditPortfolioFragment.Companion.newInstance(portfolioId), "EditPortfolioFragment", false, 4, null);
        }
    }
}
