/*
 * Declares an injector interface whose nested Builder extends AndroidInjector.Factory and adds no
 * members of its own.
 */
package app.subscriptions.composite;

import dagger.android.AndroidInjector;

public interface FragmentSubcomponent extends AndroidInjector {
    public interface Builder extends AndroidInjector.Factory {
    }
}
