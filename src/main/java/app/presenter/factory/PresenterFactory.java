/*
 * Dagger factory for CountryPickerPresenter that, on every get, takes an Analytics service, a
 * PresenterModel and an Android Context from its providers and builds a new presenter from them.
 */
package app.presenter.factory;

import android.content.Context;

import analytics.Analytics;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PresenterFactory implements Factory<CountryPickerPresenter> {
  /**
   * Despite its name this provider supplies the Analytics instance, passed first to the presenter.
   */
  private final Provider<Analytics> serviceProvider;

  private final Provider<PresenterModel> modelProvider;

  private final Provider<Context> contextProvider;

  public PresenterFactory(Provider<Analytics> serviceProvider,
      Provider<PresenterModel> modelProvider, Provider<Context> contextProvider) {
    this.serviceProvider = serviceProvider;
    this.modelProvider = modelProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public CountryPickerPresenter get() {
    return newInstance(serviceProvider.get(), modelProvider.get(), contextProvider.get());
  }

  public static PresenterFactory create(Provider<Analytics> serviceProvider,
      Provider<PresenterModel> modelProvider, Provider<Context> contextProvider) {
    return new PresenterFactory(serviceProvider, modelProvider, contextProvider);
  }

  /**
   * Constructor order is analytics, model, context; create and get both depend on it.
   */
  public static CountryPickerPresenter newInstance(Analytics service,
      PresenterModel model, Context context) {
    return new CountryPickerPresenter(service, model, context);
  }
}
