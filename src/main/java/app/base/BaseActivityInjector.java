/*
 * Static setter that stores a DispatchingAndroidInjector into a BaseActivity's androidInjector
 * field, with no null check.
 */
package app.base;

import dagger.android.DispatchingAndroidInjector;

public abstract class BaseActivityInjector {
    public static void injectAndroidInjector(BaseActivity activity, DispatchingAndroidInjector injector) {
        activity.androidInjector = injector;
    }
}
