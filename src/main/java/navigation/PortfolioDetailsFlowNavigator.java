/*
 * Moves the portfolio details flow to its edit screens by replacing a child fragment of the
 * fragment currently held. showEditTransaction builds its own transaction into
 * fragmentHostContainer, while showEditPortfolio hands the swap to
 * FragmentTransactions.replaceChildFragment. Both methods do nothing when no fragment is attached.
 */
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

import portfolio.BrokerFee;

import kotlin.jvm.internal.Intrinsics;

public final class PortfolioDetailsFlowNavigator extends BaseFragmentNavigator {
    public final void showEditTransaction(String portfolioId, String tickerId, Currency currency, TransactionType transactionType, Float openPrice, Float amount, Long openDate, BrokerFee brokerFee) {
        Intrinsics.checkNotNullParameter(portfolioId, "portfolioId");
        Intrinsics.checkNotNullParameter(tickerId, "tickerId");
        Intrinsics.checkNotNullParameter(transactionType, "transactionType");
        Fragment fragment = getFragment();
        if (fragment != null) {
            // The replacement goes into fragmentHostContainer under the tag
            // EditTransactionFlowFragment. currency, the boxed price, amount and date, and
            // brokerFee are not checked, so nulls reach createEditable as given.
            FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction().replace(R.id.fragmentHostContainer, TransactionHostFragment.Companion.createEditable(portfolioId, tickerId, currency, transactionType, openPrice, amount, openDate, brokerFee), "EditTransactionFlowFragment");
            Intrinsics.checkNotNullExpressionValue(transaction, "it.childFragmentManager.\u2026ent.TAG\n                )");
            // Adds an unnamed back-stack entry, so Back pops the edit screen and brings back the
            // previous child.
            transaction.addToBackStack(null);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // commit is asynchronous: the new fragment is attached when the manager runs its
            // pending transactions, not before this method returns.
            transaction.commit();
        }
    }

    public final void showEditPortfolio(String portfolioId) {
        Intrinsics.checkNotNullParameter(portfolioId, "portfolioId");
        Fragment fragment = getFragment();
        if (fragment != null) {
            // Tagged EditPortfolioFragment; the trailing true is passed to replaceChildFragment as
            // given.
            FragmentTransactions.replaceChildFragment(fragment, EditPortfolioFragment.Companion.newInstance(portfolioId), "EditPortfolioFragment", true);
        }
    }
}
