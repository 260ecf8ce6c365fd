package app.di.features;

import javax.inject.Provider;

import holdings.HoldingRepository;
import transactions.TransactionRepository;

import dagger.internal.Factory;

import holdings.InvalidateHoldingUseCase;

/**
 * Builds a new FeatureController on each get(). clientProvider supplies TransactionRepository,
 * configProvider supplies HoldingRepository, and handlerProvider supplies
 * InvalidateHoldingUseCase.
 */
public final class ControllerFactory implements Factory<FeatureController> {
  private final Provider<TransactionRepository> clientProvider;

  private final Provider<HoldingRepository> configProvider;

  private final Provider<InvalidateHoldingUseCase> handlerProvider;

  public ControllerFactory(Provider<TransactionRepository> clientProvider,
      Provider<HoldingRepository> configProvider,
      Provider<InvalidateHoldingUseCase> handlerProvider) {
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public FeatureController get() {
    // Providers are resolved in constructor order on every call, and no instance is kept.
    return newInstance(clientProvider.get(), configProvider.get(), handlerProvider.get());
  }

  public static ControllerFactory create(Provider<TransactionRepository> clientProvider,
      Provider<HoldingRepository> configProvider,
      Provider<InvalidateHoldingUseCase> handlerProvider) {
    return new ControllerFactory(clientProvider, configProvider, handlerProvider);
  }

  public static FeatureController newInstance(TransactionRepository client,
      HoldingRepository config, InvalidateHoldingUseCase handler) {
    return new FeatureController(client, config, handler);
  }
}
