/*
 * Injector subtype for dialogs with a matching nested Factory, declaring nothing else.
 */
package app.injection;

import dagger.android.AndroidInjector;

public interface DialogInjector extends AndroidInjector {
    interface Factory extends AndroidInjector.Factory {
    }
}
