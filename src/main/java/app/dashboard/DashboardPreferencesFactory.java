/*
 * Dagger factory that builds a fresh DashboardPreferences from the Context its Provider yields,
 * each time get() runs. newInstance does the same from a Context given directly.
 */
package app.dashboard;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DashboardPreferencesFactory implements Factory {
    private final Provider contextProvider;

    public DashboardPreferencesFactory(Provider provider) {
        this.contextProvider = provider;
    }

    @Override
    public DashboardPreferences get() {
        // The raw Provider is cast, so it must yield a Context.
        return newInstance((Context) this.contextProvider.get());
    }

    public static DashboardPreferencesFactory create(Provider provider) {
        return new DashboardPreferencesFactory(provider);
    }

    public static DashboardPreferences newInstance(Context context) {
        return new DashboardPreferences(context);
    }
}
