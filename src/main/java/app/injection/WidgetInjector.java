/*
 * Injector subtype for widgets with a matching nested Factory, declaring no members.
 */
package app.injection;

import dagger.android.AndroidInjector;

public interface WidgetInjector extends AndroidInjector {
	interface Factory extends AndroidInjector.Factory {
	}
}
