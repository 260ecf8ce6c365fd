/*
 * Static setters that write injected values straight into a PortfolioFieldsFragment's fields; each
 * one sets a single field and checks nothing.
 */
package app.di.presenter;

import viewmodel.ViewModelFactory;

public abstract class PresenterInjector {
  public static void injectCoordinator(PortfolioFieldsFragment instance,
      ImportFileCoordinator coordinator) {
    instance.coordinator = coordinator;
  }

  public static void injectViewModelFactory(PortfolioFieldsFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
