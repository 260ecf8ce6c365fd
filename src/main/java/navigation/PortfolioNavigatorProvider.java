package navigation;

import app.nav.FragmentNavigator;

import portfolio.PortfolioDetailsTabNavigator;

import routing.AnalyticsTracker;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() builds a new PortfolioNavigator. Go by constructor position, not field name, when
 * wiring providers.
 */
public final class PortfolioNavigatorProvider implements Factory {
    private final Provider allocationNavigatorProvider;
    private final Provider allocationProvider;
    private final Provider annualReportProvider;
    private final Provider holdingsProvider;
    private final Provider payoutsProvider;
    private final Provider portfolioDetailsProvider;
    private final Provider portfolioFlowProvider;
    private final Provider tabNavigatorProvider;
    private final Provider tickerPriceProvider;

    /**
     * Positions: 1 AnalyticsTracker, 2 HoldingsNavigator, 3 FragmentNavigator, 4
     * PortfolioDetailsFlowNavigator, 5 ticker custom price, 6 annual report, 7 payouts, 8
     * AssetAllocationNavigator, 9 PortfolioDetailsTabNavigator.
     */
    public PortfolioNavigatorProvider(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9) {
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

    public static PortfolioNavigatorProvider create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9) {
        return new PortfolioNavigatorProvider(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9);
    }

    public static PortfolioNavigator createNavigator(AnalyticsTracker rootNavigator, HoldingsNavigator holdingsNavigator, FragmentNavigator portfolioFlowNavigator, PortfolioDetailsFlowNavigator portfolioDetailsFlowNavigator, dagger.Lazy tickerCustomPriceNavigator, dagger.Lazy annualReportNavigator, dagger.Lazy payoutsNavigator, AssetAllocationNavigator assetAllocationNavigator, PortfolioDetailsTabNavigator portfolioDetailsTabNavigator) {
        return new PortfolioNavigator(rootNavigator, holdingsNavigator, portfolioFlowNavigator, portfolioDetailsFlowNavigator, tickerCustomPriceNavigator, annualReportNavigator, payoutsNavigator, assetAllocationNavigator, portfolioDetailsTabNavigator);
    }

    @Override
    public PortfolioNavigator get() {
        // Each cast fails with ClassCastException if a provider at that position supplies a
        // different type. Positions 5 to 7 are wrapped, not fetched here.
        return createNavigator((AnalyticsTracker) this.holdingsProvider.get(), (HoldingsNavigator) this.portfolioFlowProvider.get(), (FragmentNavigator) this.portfolioDetailsProvider.get(), (PortfolioDetailsFlowNavigator) this.payoutsProvider.get(), DoubleCheck.lazy(this.tickerPriceProvider), DoubleCheck.lazy(this.annualReportProvider), DoubleCheck.lazy(this.allocationProvider), (AssetAllocationNavigator) this.allocationNavigatorProvider.get(), (PortfolioDetailsTabNavigator) this.tabNavigatorProvider.get());
    }
}
