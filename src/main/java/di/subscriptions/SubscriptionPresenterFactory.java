/*
 * Dagger factory that builds a new SubscriptionPresenter on every get() from eight providers. It
 * resolves four of them right away and wraps the other four as Lazy. get() goes through
 * newInstance, so both paths hand the constructor its arguments in one order.
 */
package di.subscriptions;

import analytics.Analytics;

import app.startup.StartupConfig;
import app.startup.StartupListener;
import app.startup.StartupMetricsReporter;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SubscriptionPresenterFactory
	implements Factory {
  private final Provider analyticsProvider;

  private final Provider configProvider;

  private final Provider listenerProvider;

  private final Provider productProvider;

  private final Provider repoProvider;

  /**
   * This provider is separate from analyticsProvider, and it reaches the presenter only through a
   * Lazy.
   */
  private final Provider analyticsLazyProvider;

  private final Provider metricsReporterProvider;

  private final Provider logProvider;

  /**
   * Every parameter is a raw Provider passed by position. Swapping two of them in create or here
   * would still compile but would wire the wrong dependency.
   */
  public SubscriptionPresenterFactory(Provider analyticsProvider, Provider configProvider,
					  Provider listenerProvider, Provider productProvider, Provider repoProvider,
					  Provider analyticsLazyProvider, Provider metricsReporterProvider, Provider logProvider) {
    this.analyticsProvider = analyticsProvider;
    this.configProvider = configProvider;
    this.listenerProvider = listenerProvider;
    this.productProvider = productProvider;
    this.repoProvider = repoProvider;
    this.analyticsLazyProvider = analyticsLazyProvider;
    this.metricsReporterProvider = metricsReporterProvider;
    this.logProvider = logProvider;
  }

  /**
   * Each DoubleCheck.lazy wrapper calls its provider at most once, on its first get(), and then
   * caches that value for this presenter only.
   */
  @Override
  public SubscriptionPresenter get() {
    // Analytics, config, listener and the metrics reporter are fetched now. Product, repo, the
    // second analytics and log go through DoubleCheck.lazy and arrive as Lazy.
    return newInstance((Analytics) analyticsProvider.get(), (StartupConfig) configProvider.get(), (StartupListener) listenerProvider.get(), DoubleCheck.lazy(productProvider), DoubleCheck.lazy(repoProvider), DoubleCheck.lazy(analyticsLazyProvider), (StartupMetricsReporter) metricsReporterProvider.get(), DoubleCheck.lazy(logProvider));
  }

  public static SubscriptionPresenterFactory create(Provider analyticsProvider, Provider configProvider, Provider listenerProvider,
			   Provider productProvider, Provider repoProvider, Provider analyticsLazyProvider, Provider metricsReporterProvider,
			   Provider logProvider) {
    // No checks are made here, so a null provider fails only later, inside get().
    return new SubscriptionPresenterFactory(analyticsProvider, configProvider, listenerProvider, productProvider, repoProvider, analyticsLazyProvider, metricsReporterProvider, logProvider);
  }

  public static SubscriptionPresenter newInstance(Analytics analytics, StartupConfig config,
					StartupListener listener, Lazy product, Lazy repo,
					Lazy analyticsLazy, StartupMetricsReporter metricsReporter, Lazy log) {
    // This path skips providers entirely, so a caller that already holds the values can build a
    // presenter directly.
    return new SubscriptionPresenter(analytics, config, listener, product, repo, analyticsLazy, metricsReporter, log);
  }
}
