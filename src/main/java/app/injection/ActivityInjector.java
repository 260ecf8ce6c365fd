/*
 * Injector subtype for activities with a matching nested Factory, declaring no members.
 */
package app.injection;

import dagger.android.AndroidInjector;

public interface ActivityInjector extends AndroidInjector {
    interface Factory extends AndroidInjector.Factory {
    }
}
