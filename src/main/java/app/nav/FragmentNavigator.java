package app.nav;

import app.cashflow.ui.CashTransactionsFragment;

import androidx.fragment.app.Fragment;

import currency.Currency2;

import app.exchange.CurrencyExchangeFragment;

import java.util.Map;

import fragments.FragmentHolder;

import top.investfolio.app.R;

import gartavia.MissingPricesFragment;

import app.transactions.TransactionListFragment;

import holdings.Holding;

import kotlin.jvm.internal.Intrinsics;

import tickers.Ticker;

import navigator.BaseNavigator;

/**
 * Every method does nothing when no fragment is currently available, so a call made too early or
 * too late is dropped silently.
 */
public final class FragmentNavigator extends BaseNavigator {
    public final void showCashTransactions(Holding holding) {
        Intrinsics.g(holding, "holding");
        Fragment page = getFragment();
        if (page != null) {
            page.a0().n().r(R.id.fragmentHostContainer, FragmentHolder.wrap(CashTransactionsFragment.Companion.newInstance(holding)), "CashTransactionsFragment").h(null).j();
        }
    }

    /**
     * Opens CurrencyExchangeFragment under the tag "TransactionsFlowFragment", the same tag
     * showTickerTransactions uses, so a lookup by that tag cannot tell the two screens apart.
     */
    public final void showTransactions(String portfolioId, Currency2 fromCurrency, Currency2 toCurrency) {
        Intrinsics.g(portfolioId, "portfolioId");
        Intrinsics.g(fromCurrency, "fromCurrency");
        Intrinsics.g(toCurrency, "toCurrency");
        Fragment fragment = getFragment();
        if (fragment != null) {
            fragment.a0().n().r(R.id.fragmentHostContainer, FragmentHolder.wrap(CurrencyExchangeFragment.Companion.newInstance(portfolioId, fromCurrency, toCurrency)), "TransactionsFlowFragment").h(null).j();
        }
    }

    public final void showMissingPrices(Map map) {
        Intrinsics.g(map, "tickerYearsMap");
        Fragment fragment = getFragment();
        if (fragment != null) {
            fragment.a0().n().r(R.id.fragmentHostContainer, FragmentHolder.wrap(MissingPricesFragment.Factory.newInstance(map)), "MissingPricesFragment").h(null).j();
        }
    }

    /**
     * ticker is passed through unchecked, unlike the two ids.
     */
    public final void showTickerTransactions(String portfolioId, String tickerId, Ticker ticker) {
        Intrinsics.g(portfolioId, "portfolioId");
        Intrinsics.g(tickerId, "tickerId");
        Fragment fragment = getFragment();
        if (fragment != null) {
            fragment.a0().n().r(R.id.fragmentHostContainer, FragmentHolder.wrap(TransactionListFragment.Companion.newInstance(portfolioId, tickerId, ticker)), "TransactionsFlowFragment").h(null).j();
        }
    }
}
