package app.navigation2;

import iz.a_2;

import portfolioscreen.PortfolioNavigator;

import tickerscreen.TickerNavigator;

import yw.d_2;

/**
 * Each get() builds a new MainNavigator from the three providers.
 */
public final class MainNavigatorFactory implements d_2 {
    private final a_2 tickerNavigatorProvider;
    private final a_2 portfolioNavigatorProvider;
    private final a_2 dashboardNavigatorProvider;

    public MainNavigatorFactory(a_2 provider, a_2 provider2, a_2 provider3) {
        this.tickerNavigatorProvider = provider;
        this.portfolioNavigatorProvider = provider2;
        this.dashboardNavigatorProvider = provider3;
    }

    public static MainNavigatorFactory create(a_2 provider, a_2 provider2, a_2 provider3) {
        return new MainNavigatorFactory(provider, provider2, provider3);
    }

    public static MainNavigator createMainNavigator(TickerNavigator tickerNavigator, PortfolioNavigator portfolioNavigator, DashboardNavigator dashboardNavigator) {
        return new MainNavigator(tickerNavigator, portfolioNavigator, dashboardNavigator);
    }


    @Override
    public MainNavigator get() {
        // Providers are read on every call, and each result is cast, so a provider returning
        // another type fails here with ClassCastException.
        return createMainNavigator((TickerNavigator) this.tickerNavigatorProvider.get(), (PortfolioNavigator) this.portfolioNavigatorProvider.get(), (DashboardNavigator) this.dashboardNavigatorProvider.get());
    }
}
