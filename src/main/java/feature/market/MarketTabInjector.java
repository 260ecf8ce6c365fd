/*
 * Assigns the view model factory field of a MarketTab directly, for the injection code to call.
 */
package feature.market;

import viewmodel.ViewModelFactory;

public abstract class MarketTabInjector {
  public static void injectViewModelFactory(MarketTab target,
      ViewModelFactory viewModelFactory) {
    target.viewModelFactory = viewModelFactory;
  }
}
