package navigation;

import app.nav.FragmentNavigator;

import portfolio.PortfolioDetailsTabNavigator;

import navigation.base.AnalyticsTracker;

import yw.c_2;
import yw.d_2;

/**
 * Each get() builds a new PortfolioNavigator. Go by constructor position, not field name, when
 * wiring providers.
 */
public final class PortfolioNavigatorProvider implements d_2 {
    private final iz.a_2 allocationNavigatorProvider;
    private final iz.a_2 allocationProvider;
    private final iz.a_2 annualReportProvider;
    private final iz.a_2 holdingsProvider;
    private final iz.a_2 payoutsProvider;
    private final iz.a_2 portfolioDetailsProvider;
    private final iz.a_2 portfolioFlowProvider;
    private final iz.a_2 tabNavigatorProvider;
    private final iz.a_2 tickerPriceProvider;

    /**
     * Positions: 1 AnalyticsTracker, 2 HoldingsNavigator, 3 FragmentNavigator, 4
     * PortfolioDetailsFlowNavigator, 5 ticker custom price, 6 annual report, 7 payouts, 8
     * AssetAllocationNavigator, 9 PortfolioDetailsTabNavigator.
     */
    public PortfolioNavigatorProvider(iz.a_2 provider, iz.a_2 provider2, iz.a_2 provider3, iz.a_2 provider4, iz.a_2 provider5, iz.a_2 provider6, iz.a_2 provider7, iz.a_2 provider8, iz.a_2 provider9) {
        this.holdingsProvider = provider;
        this.portfolioFlowProvider = provider2;
        this.portfolioDetailsProvider = provider3;
        this.payoutsProvider = provider4;
        this.tickerPriceProvider = provider5;
        this.annualReportProvider = provider6;
        this.allocationProvider = provider7;
        this.allocationNavigatorProvider = provider8;
        this.tabNavigatorProvider = provider9;
    }

    public static PortfolioNavigatorProvider create(iz.a_2 provider, iz.a_2 provider2, iz.a_2 provider3, iz.a_2 provider4, iz.a_2 provider5, iz.a_2 provider6, iz.a_2 provider7, iz.a_2 provider8, iz.a_2 provider9) {
        return new PortfolioNavigatorProvider(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9);
    }

    public static PortfolioNavigator createNavigator(AnalyticsTracker rootNavigator, HoldingsNavigator holdingsNavigator, FragmentNavigator portfolioFlowNavigator, PortfolioDetailsFlowNavigator portfolioDetailsFlowNavigator, vw.a_2 tickerCustomPriceNavigator, vw.a_2 annualReportNavigator, vw.a_2 payoutsNavigator, AssetAllocationNavigator assetAllocationNavigator, PortfolioDetailsTabNavigator portfolioDetailsTabNavigator) {
        return new PortfolioNavigator(rootNavigator, holdingsNavigator, portfolioFlowNavigator, portfolioDetailsFlowNavigator, tickerCustomPriceNavigator, annualReportNavigator, payoutsNavigator, assetAllocationNavigator, portfolioDetailsTabNavigator);
    }

    @Override
    public PortfolioNavigator get() {
        // Each cast fails with ClassCastException if a provider at that position supplies a
        // different type. Positions 5 to 7 are wrapped, not fetched here.
        return createNavigator((AnalyticsTracker) this.holdingsProvider.get(), (HoldingsNavigator) this.portfolioFlowProvider.get(), (FragmentNavigator) this.portfolioDetailsProvider.get(), (PortfolioDetailsFlowNavigator) this.payoutsProvider.get(), c_2.a(this.tickerPriceProvider), c_2.a(this.annualReportProvider), c_2.a(this.allocationProvider), (AssetAllocationNavigator) this.allocationNavigatorProvider.get(), (PortfolioDetailsTabNavigator) this.tabNavigatorProvider.get());
    }
}
