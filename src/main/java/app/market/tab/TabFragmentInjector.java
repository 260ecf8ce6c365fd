/*
 * Sets only the view model factory field on an EtfListFragment, with no check.
 */
package app.market.tab;

import viewmodel.ViewModelFactory;

public abstract class TabFragmentInjector {
  public static void injectViewModelFactory(EtfListFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
