package portfolio;

import app.ads.NativeAdController;

import android.content.res.Resources;

import chartdata.ChartDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.data.news.NewsCacheStore;

import di.RemoteConfig;

/**
 * Makes a new PortfolioViewModel on each get(); the numbered providers carry meaning only through
 * their position.
 */
public final class PortfolioViewModelFactory implements Factory {
    private final Provider firstProvider;
    private final Provider secondProvider;
    private final Provider thirdProvider;
    private final Provider fourthProvider;
    private final Provider fifthProvider;

    public PortfolioViewModelFactory(Provider firstProvider, Provider secondProvider, Provider thirdProvider, Provider fourthProvider, Provider fifthProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    public static PortfolioViewModelFactory create(Provider firstProvider, Provider secondProvider, Provider thirdProvider, Provider fourthProvider, Provider fifthProvider) {
        return new PortfolioViewModelFactory(firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider);
    }

    public static PortfolioViewModel newInstance(ChartDataSource chartDataSource, NativeAdController adController, NewsCacheStore newsCacheStore, Resources resources, RemoteConfig remoteConfig) {
        return new PortfolioViewModel(chartDataSource, adController, newsCacheStore, resources, remoteConfig);
    }

    @Override
    public PortfolioViewModel get() {
        // The order is chart data source, ad controller, news cache, resources, remote config;
        // reordering the create() arguments breaks these casts at runtime.
        return newInstance((ChartDataSource)this.firstProvider.get(), (NativeAdController)this.secondProvider.get(), (NewsCacheStore)this.thirdProvider.get(), (Resources)this.fourthProvider.get(), (RemoteConfig)this.fifthProvider.get());
    }
}
