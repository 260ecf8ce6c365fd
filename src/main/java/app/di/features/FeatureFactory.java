package app.di.features;

import app.currencypairs.TickerListRepo;

import javax.inject.Provider;

import transactions.TransactionRepository;

import dagger.internal.Factory;

import holdings.InvalidateHoldingUseCase;

/**
 * Builds a new Feature on each get(). dataProvider supplies TickerListRepo, settingsProvider
 * supplies TransactionRepository, and handlerProvider supplies InvalidateHoldingUseCase.
 */
public final class FeatureFactory implements Factory<Feature> {
  private final Provider<TickerListRepo> dataProvider;

  private final Provider<TransactionRepository> settingsProvider;

  private final Provider<InvalidateHoldingUseCase> handlerProvider;

  public FeatureFactory(Provider<TickerListRepo> dataProvider,
      Provider<TransactionRepository> settingsProvider,
      Provider<InvalidateHoldingUseCase> handlerProvider) {
    this.dataProvider = dataProvider;
    this.settingsProvider = settingsProvider;
    this.handlerProvider = handlerProvider;
  }

  @Override
  public Feature get() {
    // Dependencies are fetched fresh from their providers on every call, in the order Feature's
    // constructor takes them.
    return newInstance(dataProvider.get(), settingsProvider.get(), handlerProvider.get());
  }

  public static FeatureFactory create(Provider<TickerListRepo> dataProvider,
      Provider<TransactionRepository> settingsProvider,
      Provider<InvalidateHoldingUseCase> handlerProvider) {
    return new FeatureFactory(dataProvider, settingsProvider, handlerProvider);
  }

  public static Feature newInstance(TickerListRepo data, TransactionRepository settings,
      InvalidateHoldingUseCase handler) {
    return new Feature(data, settings, handler);
  }
}
