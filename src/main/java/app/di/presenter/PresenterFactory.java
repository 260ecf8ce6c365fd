package app.di.presenter;

import routing.AnalyticsTracker;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PresenterFactory implements Factory<ImportFileCoordinator> {
  private final Provider<AnalyticsTracker> dataSourceProvider;

  private final Provider useCaseProvider;

  public PresenterFactory(
    Provider<AnalyticsTracker> dataSourceProvider,
    Provider useCaseProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.useCaseProvider = useCaseProvider;
  }

  public static PresenterFactory create(
    Provider<AnalyticsTracker> dataSourceProvider,
    Provider useCaseProvider) {
    return new PresenterFactory(dataSourceProvider, useCaseProvider);
  }

  public static ImportFileCoordinator newInstance(AnalyticsTracker dataSource,
      Lazy useCase) {
    return new ImportFileCoordinator(dataSource, useCase);
  }

  @Override
  public ImportFileCoordinator get() {
    // The tracker is resolved at once. The use case is created on the first read of its Lazy, and
    // that coordinator then reuses the same instance.
    return newInstance(dataSourceProvider.get(), DoubleCheck.lazy(useCaseProvider));
  }
}
