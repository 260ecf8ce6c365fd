/*
 * Injector subtype for receivers with a matching nested Factory and no members.
 */
package app.injection;

import dagger.android.AndroidInjector;

public interface ReceiverInjector extends AndroidInjector {
	interface Factory extends AndroidInjector.Factory {
	}
}
