package di.subscriptions;

import analytics.Analytics;

import app.startup.StartupConfig;
import app.startup.StartupListener;
import app.startup.StartupMetricsReporter;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new SubscriptionPresenter on every get(); this class keeps no presenter.
 */
public final class SubscriptionPresenterFactory
	implements Factory {
  private final Provider clientProvider;

  private final Provider configProvider;

  private final Provider listenerProvider;

  private final Provider productProvider;

  private final Provider repoProvider;

  private final Provider analyticsProvider;

  private final Provider priceProvider;

  private final Provider logProvider;

  public SubscriptionPresenterFactory(Provider clientProvider, Provider configProvider,
					  Provider listenerProvider, Provider productProvider, Provider repoProvider,
					  Provider analyticsProvider, Provider priceProvider, Provider logProvider) {
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
    this.listenerProvider = listenerProvider;
    this.productProvider = productProvider;
    this.repoProvider = repoProvider;
    this.analyticsProvider = analyticsProvider;
    this.priceProvider = priceProvider;
    this.logProvider = logProvider;
  }

  @Override
  public SubscriptionPresenter get() {
    // Client, config, listener and price are fetched now. Product, repo, analytics and log go
    // through DoubleCheck.a and arrive as Lazy. Argument order, not field names, decides the
    // parameter: clientProvider fills the Analytics slot and priceProvider fills the
    // StartupMetricsReporter slot.
    return newInstance((Analytics) clientProvider.get(), (StartupConfig) configProvider.get(), (StartupListener) listenerProvider.get(), DoubleCheck.lazy(productProvider), DoubleCheck.lazy(repoProvider), DoubleCheck.lazy(analyticsProvider), (StartupMetricsReporter) priceProvider.get(), DoubleCheck.lazy(logProvider));
  }

  public static SubscriptionPresenterFactory create(Provider clientProvider, Provider configProvider, Provider listenerProvider,
			   Provider productProvider, Provider repoProvider, Provider analyticsProvider, Provider priceProvider,
			   Provider logProvider) {
    return new SubscriptionPresenterFactory(clientProvider, configProvider, listenerProvider, productProvider, repoProvider, analyticsProvider, priceProvider, logProvider);
  }

  public static SubscriptionPresenter newInstance(Analytics client, StartupConfig config,
					StartupListener listener, Lazy product, Lazy repo,
					Lazy analytics, StartupMetricsReporter price, Lazy log) {
    return new SubscriptionPresenter(client, config, listener, product, repo, analytics, price, log);
  }
}
