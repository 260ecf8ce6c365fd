/*
 * Injector subtype for providers with a nested Factory subtype and no members.
 */
package app.injection;

import dagger.android.AndroidInjector;

public interface ProviderInjector extends AndroidInjector {
	interface Factory extends AndroidInjector.Factory {
	}
}
