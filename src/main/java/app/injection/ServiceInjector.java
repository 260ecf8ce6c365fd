/*
 * Injector subtype for services with a nested Factory subtype, declaring nothing more.
 */
package app.injection;

import dagger.android.AndroidInjector;

public interface ServiceInjector extends AndroidInjector {
    interface Factory extends AndroidInjector.Factory  {
    }
}
