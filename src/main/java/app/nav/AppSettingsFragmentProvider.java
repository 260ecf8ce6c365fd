/*
 * Dependency-injection factory whose single shared instance is created lazily through the nested
 * holder; it returns a fresh FragmentNavigator from each get() call, and nothing is cached between
 * calls.
 */
package app.nav;

import dagger.internal.Factory;

public final class AppSettingsFragmentProvider implements Factory {
    private static abstract class Holder {
        private static final AppSettingsFragmentProvider INSTANCE = new AppSettingsFragmentProvider();

        static AppSettingsFragmentProvider instance() {
            return INSTANCE;
        }
    }

    public static AppSettingsFragmentProvider getInstance() {
        return Holder.instance();
    }

    public static FragmentNavigator newInstance() {
        return new FragmentNavigator();
    }

    @Override
    public FragmentNavigator get() {
        return newInstance();
    }
}
