/*
 * Injection factory that produces PortfolioRowsBuilder instances from Resources, a Context, a
 * crash reporter and a native ad controller. Each get() resolves all four providers again and
 * builds a new builder; newInstance does the same from values the caller supplies.
 */
package app.reports;

import android.content.Context;
import android.content.res.Resources;

import analytics.CrashReporter;

import app.ads.NativeAdController;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ReportProviderFactory implements Factory {
    private final Provider resourcesProvider;
    private final Provider contextProvider;
    private final Provider crashReporterProvider;
    private final Provider nativeAdControllerProvider;

    /**
     * Stores the four providers unresolved, so nothing is looked up until get() runs, and a
     * dependency that cannot be created only fails then.
     */
    public ReportProviderFactory(Provider resourcesProvider, Provider contextProvider, Provider crashReporterProvider, Provider nativeAdControllerProvider) {
        this.resourcesProvider = resourcesProvider;
        this.contextProvider = contextProvider;
        this.crashReporterProvider = crashReporterProvider;
        this.nativeAdControllerProvider = nativeAdControllerProvider;
    }

    public static ReportProviderFactory create(Provider resourcesProvider, Provider contextProvider, Provider crashReporterProvider, Provider nativeAdControllerProvider) {
        return new ReportProviderFactory(resourcesProvider, contextProvider, crashReporterProvider, nativeAdControllerProvider);
    }

    public static PortfolioRowsBuilder newInstance(Resources resources, Context context, CrashReporter crashReporter, NativeAdController nativeAdController) {
        return new PortfolioRowsBuilder(resources, context, crashReporter, nativeAdController);
    }

    @Override
    public PortfolioRowsBuilder get() {
        // Providers are read in the order resources, context, crash reporter, ad controller, which
        // matches the PortfolioRowsBuilder constructor.
        return newInstance((Resources) this.resourcesProvider.get(), (Context) this.contextProvider.get(), (CrashReporter) this.crashReporterProvider.get(), (NativeAdController) this.nativeAdControllerProvider.get());
    }
}
