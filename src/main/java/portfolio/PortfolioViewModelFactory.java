/*
 * Builds PortfolioViewModel objects for dependency injection from five providers: chart data
 * source, native ad controller, news cache store, Resources and RemoteConfig. get() reads each
 * provider once, casts the value and passes all five to newInstance, which calls the constructor;
 * create and the constructor only store the providers.
 */
package portfolio;

import app.ads.NativeAdController;

import android.content.res.Resources;

import chartdata.ChartDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.data.news.NewsCacheStore;

import di.RemoteConfig;

/**
 * Makes a new PortfolioViewModel on each get().
 */
public final class PortfolioViewModelFactory implements Factory {
    private final Provider chartDataSourceProvider;
    private final Provider adControllerProvider;
    private final Provider newsCacheStoreProvider;
    private final Provider resourcesProvider;
    private final Provider remoteConfigProvider;

    public PortfolioViewModelFactory(Provider chartDataSourceProvider, Provider adControllerProvider, Provider newsCacheStoreProvider, Provider resourcesProvider, Provider remoteConfigProvider) {
        this.chartDataSourceProvider = chartDataSourceProvider;
        this.adControllerProvider = adControllerProvider;
        this.newsCacheStoreProvider = newsCacheStoreProvider;
        this.resourcesProvider = resourcesProvider;
        this.remoteConfigProvider = remoteConfigProvider;
    }

    public static PortfolioViewModelFactory create(Provider chartDataSourceProvider, Provider adControllerProvider, Provider newsCacheStoreProvider, Provider resourcesProvider, Provider remoteConfigProvider) {
        return new PortfolioViewModelFactory(chartDataSourceProvider, adControllerProvider, newsCacheStoreProvider, resourcesProvider, remoteConfigProvider);
    }

    /**
     * Arguments pass straight to the constructor in this order, and newInstance can be called
     * directly when the five dependencies are already built, skipping the providers.
     */
    public static PortfolioViewModel newInstance(ChartDataSource chartDataSource, NativeAdController adController, NewsCacheStore newsCacheStore, Resources resources, RemoteConfig remoteConfig) {
        return new PortfolioViewModel(chartDataSource, adController, newsCacheStore, resources, remoteConfig);
    }

    @Override
    public PortfolioViewModel get() {
        // A provider bound to another type throws ClassCastException at its cast, and the
        // providers after it are then not read.
        return newInstance((ChartDataSource)this.chartDataSourceProvider.get(), (NativeAdController)this.adControllerProvider.get(), (NewsCacheStore)this.newsCacheStoreProvider.get(), (Resources)this.resourcesProvider.get(), (RemoteConfig)this.remoteConfigProvider.get());
    }
}
