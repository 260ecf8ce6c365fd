package app.di.presenter;

import routing.AnalyticsTracker;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PresenterFactory implements Factory<ImportFileCoordinator> {
  private final Provider<AnalyticsTracker> rootNavigatorProvider;

  private final Provider remoteConfigProvider;

  public PresenterFactory(
    Provider<AnalyticsTracker> rootNavigatorProvider,
    Provider remoteConfigProvider) {
    this.rootNavigatorProvider = rootNavigatorProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  public static PresenterFactory create(
    Provider<AnalyticsTracker> rootNavigatorProvider,
    Provider remoteConfigProvider) {
    return new PresenterFactory(rootNavigatorProvider, remoteConfigProvider);
  }

  public static ImportFileCoordinator newInstance(AnalyticsTracker rootNavigator,
      Lazy remoteConfig) {
    return new ImportFileCoordinator(rootNavigator, remoteConfig);
  }

  @Override
  public ImportFileCoordinator get() {
    // The tracker is resolved at once. The remote config is created on the first read of its Lazy, and
    // that coordinator then reuses the same instance.
    return newInstance(rootNavigatorProvider.get(), DoubleCheck.lazy(remoteConfigProvider));
  }
}
