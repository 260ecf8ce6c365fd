/*
 * Dagger Android injector type whose nested Builder acts as its factory.
 */
package di.providers;

import dagger.android.AndroidInjector;

public interface ClientSubcomponent extends AndroidInjector {
  interface Builder extends AndroidInjector.Factory { }
}
