/*
 * Dagger Android injector contract with a nested factory type for creating it.
 */
package app.di;

import dagger.android.AndroidInjector;

public interface ActivityInjector extends AndroidInjector {

    public interface SubcomponentBuilder extends AndroidInjector.Factory {
    }
}
