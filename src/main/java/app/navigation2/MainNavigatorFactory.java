/*
 * Builds MainNavigator for dependency injection from three untyped providers. Each get() call asks
 * every provider for an instance and casts it to the navigator type expected in that position. It
 * then passes all three to MainNavigator's constructor, so the providers must be supplied in the
 * order ticker, portfolio, dashboard. Whether the navigators are shared or new on each call
 * depends only on the providers.
 */
package app.navigation2;

import javax.inject.Provider;

import portfolioscreen.PortfolioNavigator;

import tickerscreen.TickerNavigator;

import dagger.internal.Factory;

public final class MainNavigatorFactory implements Factory {
    private final Provider tickerNavigatorProvider;
    private final Provider portfolioNavigatorProvider;
    private final Provider dashboardNavigatorProvider;

    public MainNavigatorFactory(Provider tickerNavigatorProvider, Provider portfolioNavigatorProvider, Provider dashboardNavigatorProvider) {
        this.tickerNavigatorProvider = tickerNavigatorProvider;
        this.portfolioNavigatorProvider = portfolioNavigatorProvider;
        this.dashboardNavigatorProvider = dashboardNavigatorProvider;
    }

    public static MainNavigatorFactory create(Provider tickerNavigatorProvider, Provider portfolioNavigatorProvider, Provider dashboardNavigatorProvider) {
        return new MainNavigatorFactory(tickerNavigatorProvider, portfolioNavigatorProvider, dashboardNavigatorProvider);
    }

    /**
     * Static path that skips the providers; MainNavigator's constructor rejects any null argument.
     */
    public static MainNavigator createMainNavigator(TickerNavigator tickerNavigator, PortfolioNavigator portfolioNavigator, DashboardNavigator dashboardNavigator) {
        return new MainNavigator(tickerNavigator, portfolioNavigator, dashboardNavigator);
    }


    @Override
    public MainNavigator get() {
        // A provider that yields an object of another type fails here with ClassCastException,
        // because the raw providers leave the casts unchecked.
        return createMainNavigator((TickerNavigator) this.tickerNavigatorProvider.get(), (PortfolioNavigator) this.portfolioNavigatorProvider.get(), (DashboardNavigator) this.dashboardNavigatorProvider.get());
    }
}
