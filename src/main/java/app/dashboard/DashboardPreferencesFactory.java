package app.dashboard;

import android.content.Context;

import iz.a_2;

import yw.d_2;

public final class DashboardPreferencesFactory implements d_2 {
    private final a_2 contextProvider;

    public DashboardPreferencesFactory(a_2 provider) {
        this.contextProvider = provider;
    }

    @Override
    public DashboardPreferences get() {
        // Each get() builds a new DashboardPreferences from the provided context; nothing is
        // cached here.
        return newInstance((Context) this.contextProvider.get());
    }

    public static DashboardPreferencesFactory create(a_2 provider) {
        return new DashboardPreferencesFactory(provider);
    }

    /**
     * Used by get(), and can be called directly with a context.
     */
    public static DashboardPreferences newInstance(Context context) {
        return new DashboardPreferences(context);
    }
}
