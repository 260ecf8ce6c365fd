/*
 * Switches the screen shown in the fragmentHostContainer view of the tracked fragment's child
 * fragment manager. Each method builds the target fragment from its arguments and replaces
 * whatever occupies that container. It also records the step on the back stack, so Back returns to
 * the previous screen. When the base navigator has no fragment, the call is ignored.
 */
package app.nav;

import app.cashflow.ui.CashTransactionsFragment;

import androidx.fragment.app.Fragment;

import currency.Currency;

import app.exchange.CurrencyExchangeFragment;

import java.util.Map;

import top.investfolio.app.R;

import gartavia.MissingPricesFragment;

import app.transactions.TransactionListFragment;

import holdings.Holding;

import kotlin.jvm.internal.Intrinsics;

import ticker.Ticker;

import navigation.base.BaseFragmentNavigator;

public final class FragmentNavigator extends BaseFragmentNavigator {
    public final void showCashTransactions(Holding holding) {
        Intrinsics.checkNotNullParameter(holding, "holding");
        Fragment page = getFragment();
        if (page != null) {
            // commit() runs the transaction asynchronously. The "CashTransactionsFragment" tag
            // lets findFragmentByTag locate the fragment later.
            page.getChildFragmentManager().beginTransaction().replace(R.id.fragmentHostContainer, CashTransactionsFragment.Companion.newInstance(holding), "CashTransactionsFragment").addToBackStack(null).commit();
        }
    }

    public final void showTransactions(String portfolioId, Currency fromCurrency, Currency toCurrency) {
        Intrinsics.checkNotNullParameter(portfolioId, "portfolioId");
        Intrinsics.checkNotNullParameter(fromCurrency, "fromCurrency");
        Intrinsics.checkNotNullParameter(toCurrency, "toCurrency");
        Fragment fragment = getFragment();
        if (fragment != null) {
            // Opens the currency exchange screen for one portfolio and currency pair, under the
            // same "TransactionsFlowFragment" tag that showTickerTransactions uses.
            fragment.getChildFragmentManager().beginTransaction().replace(R.id.fragmentHostContainer, CurrencyExchangeFragment.Companion.newInstance(portfolioId, fromCurrency, toCurrency), "TransactionsFlowFragment").addToBackStack(null).commit();
        }
    }

    public final void showMissingPrices(Map tickerYearsMap) {
        Intrinsics.checkNotNullParameter(tickerYearsMap, "tickerYearsMap");
        Fragment fragment = getFragment();
        if (fragment != null) {
            fragment.getChildFragmentManager().beginTransaction().replace(R.id.fragmentHostContainer, MissingPricesFragment.Factory.newInstance(tickerYearsMap), "MissingPricesFragment").addToBackStack(null).commit();
        }
    }

    public final void showTickerTransactions(String portfolioId, String tickerId, Ticker ticker) {
        Intrinsics.checkNotNullParameter(portfolioId, "portfolioId");
        Intrinsics.checkNotNullParameter(tickerId, "tickerId");
        Fragment fragment = getFragment();
        if (fragment != null) {
            // Only portfolioId and tickerId are checked for null; ticker is passed through as
            // given and may be null.
            fragment.getChildFragmentManager().beginTransaction().replace(R.id.fragmentHostContainer, TransactionListFragment.Factory.newInstance(portfolioId, tickerId, ticker), "TransactionsFlowFragment").addToBackStack(null).commit();
        }
    }
}
