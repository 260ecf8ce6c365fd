/*
 * Dagger factory that assembles a new PortfolioNavigator from nine providers on every get. Six
 * dependencies are fetched eagerly and cast to their concrete types. The ticker custom price,
 * annual report and payouts navigators are wrapped in DoubleCheck.lazy, so each navigator creates
 * them only when first needed and then reuses them. Fields are declared in a different order from
 * the constructor, but each is assigned by name, so only the argument order of create and the
 * constructor matters.
 */
package navigation;

import app.nav.FragmentNavigator;

import portfolio.PortfolioDetailsTabNavigator;

import routing.AnalyticsTracker;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PortfolioNavigatorProvider implements Factory {
    private final Provider assetAllocationNavigatorProvider;
    private final Provider payoutsNavigatorProvider;
    private final Provider annualReportNavigatorProvider;
    private final Provider rootNavigatorProvider;
    private final Provider portfolioDetailsFlowNavigatorProvider;
    private final Provider portfolioFlowNavigatorProvider;
    private final Provider holdingsNavigatorProvider;
    private final Provider portfolioDetailsTabNavigatorProvider;
    private final Provider tickerCustomPriceNavigatorProvider;

    /**
     * Providers must come in this order: root, holdings, flow, details flow, custom price, annual
     * report, payouts, asset allocation, details tab. Because the Provider types are raw, swapped
     * arguments still compile but fail with ClassCastException in get.
     */
    public PortfolioNavigatorProvider(Provider rootNavigatorProvider, Provider holdingsNavigatorProvider, Provider portfolioFlowNavigatorProvider, Provider portfolioDetailsFlowNavigatorProvider, Provider tickerCustomPriceNavigatorProvider, Provider annualReportNavigatorProvider, Provider payoutsNavigatorProvider, Provider assetAllocationNavigatorProvider, Provider portfolioDetailsTabNavigatorProvider) {
        this.rootNavigatorProvider = rootNavigatorProvider;
        this.holdingsNavigatorProvider = holdingsNavigatorProvider;
        this.portfolioFlowNavigatorProvider = portfolioFlowNavigatorProvider;
        this.portfolioDetailsFlowNavigatorProvider = portfolioDetailsFlowNavigatorProvider;
        this.tickerCustomPriceNavigatorProvider = tickerCustomPriceNavigatorProvider;
        this.annualReportNavigatorProvider = annualReportNavigatorProvider;
        this.payoutsNavigatorProvider = payoutsNavigatorProvider;
        this.assetAllocationNavigatorProvider = assetAllocationNavigatorProvider;
        this.portfolioDetailsTabNavigatorProvider = portfolioDetailsTabNavigatorProvider;
    }

    /**
     * Static entry point with the same argument order as the constructor; it only forwards to it.
     */
    public static PortfolioNavigatorProvider create(Provider rootNavigatorProvider, Provider holdingsNavigatorProvider, Provider portfolioFlowNavigatorProvider, Provider portfolioDetailsFlowNavigatorProvider, Provider tickerCustomPriceNavigatorProvider, Provider annualReportNavigatorProvider, Provider payoutsNavigatorProvider, Provider assetAllocationNavigatorProvider, Provider portfolioDetailsTabNavigatorProvider) {
        return new PortfolioNavigatorProvider(rootNavigatorProvider, holdingsNavigatorProvider, portfolioFlowNavigatorProvider, portfolioDetailsFlowNavigatorProvider, tickerCustomPriceNavigatorProvider, annualReportNavigatorProvider, payoutsNavigatorProvider, assetAllocationNavigatorProvider, portfolioDetailsTabNavigatorProvider);
    }

    /**
     * Takes dependencies that are already resolved or wrapped and only calls the constructor,
     * which null-checks every argument.
     */
    public static PortfolioNavigator createNavigator(AnalyticsTracker rootNavigator, HoldingsNavigator holdingsNavigator, FragmentNavigator portfolioFlowNavigator, PortfolioDetailsFlowNavigator portfolioDetailsFlowNavigator, dagger.Lazy tickerCustomPriceNavigator, dagger.Lazy annualReportNavigator, dagger.Lazy payoutsNavigator, AssetAllocationNavigator assetAllocationNavigator, PortfolioDetailsTabNavigator portfolioDetailsTabNavigator) {
        return new PortfolioNavigator(rootNavigator, holdingsNavigator, portfolioFlowNavigator, portfolioDetailsFlowNavigator, tickerCustomPriceNavigator, annualReportNavigator, payoutsNavigator, assetAllocationNavigator, portfolioDetailsTabNavigator);
    }

    @Override
    public PortfolioNavigator get() {
        // The six eager providers are called on every get. The three lazy ones get new DoubleCheck
        // wrappers per navigator, so memoized values are not shared between navigators through
        // this factory.
        return createNavigator((AnalyticsTracker) this.rootNavigatorProvider.get(), (HoldingsNavigator) this.holdingsNavigatorProvider.get(), (FragmentNavigator) this.portfolioFlowNavigatorProvider.get(), (PortfolioDetailsFlowNavigator) this.portfolioDetailsFlowNavigatorProvider.get(), DoubleCheck.lazy(this.tickerCustomPriceNavigatorProvider), DoubleCheck.lazy(this.annualReportNavigatorProvider), DoubleCheck.lazy(this.payoutsNavigatorProvider), (AssetAllocationNavigator) this.assetAllocationNavigatorProvider.get(), (PortfolioDetailsTabNavigator) this.portfolioDetailsTabNavigatorProvider.get());
    }
}
