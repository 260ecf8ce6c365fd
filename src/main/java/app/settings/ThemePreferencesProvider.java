/*
 * Injection factory that resolves a Context from its provider on every get() call and returns a
 * new ThemePreferences built on it; newInstance does the same for a Context supplied directly.
 */
package app.settings;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ThemePreferencesProvider implements Factory {
    private final Provider contextProvider;

    public ThemePreferencesProvider(Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ThemePreferencesProvider create(Provider contextProvider) {
        return new ThemePreferencesProvider(contextProvider);
    }

    public static ThemePreferences newInstance(Context context) {
        return new ThemePreferences(context);
    }

    @Override
    public ThemePreferences get() {
        return newInstance((Context) this.contextProvider.get());
    }
}
