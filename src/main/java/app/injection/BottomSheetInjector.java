/*
 * Injector subtype for bottom sheets with a matching nested Factory, no members.
 */
package app.injection;

import dagger.android.AndroidInjector;

public interface BottomSheetInjector extends AndroidInjector {
    interface Factory extends AndroidInjector.Factory {
    }
}
