package app.di.features;

import javax.inject.Provider;

import transactions.TransactionRepository;

import dagger.internal.Factory;

import holdings.InvalidateHoldingUseCase;

/**
 * Builds a new FeatureService on each get(). configProvider supplies InvalidateHoldingUseCase, not
 * configuration.
 */
public final class ServiceFactory implements Factory<FeatureService> {
  private final Provider<TransactionRepository> clientProvider;

  private final Provider<InvalidateHoldingUseCase> configProvider;

  public ServiceFactory(Provider<TransactionRepository> clientProvider,
      Provider<InvalidateHoldingUseCase> configProvider) {
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
  }

  @Override
  public FeatureService get() {
    // Both dependencies are fetched from their providers on each call, in constructor order.
    return newInstance(clientProvider.get(), configProvider.get());
  }

  public static ServiceFactory create(Provider<TransactionRepository> clientProvider,
      Provider<InvalidateHoldingUseCase> configProvider) {
    return new ServiceFactory(clientProvider, configProvider);
  }

  public static FeatureService newInstance(TransactionRepository client,
      InvalidateHoldingUseCase config) {
    return new FeatureService(client, config);
  }
}
