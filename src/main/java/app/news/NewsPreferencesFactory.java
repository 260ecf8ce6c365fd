package app.news;

import android.content.Context;

import iz.a_2;

import yw.d_2;

/**
 * Every get() builds a new NewsPreferences from whatever context the provider returns at that
 * moment.
 */
public final class NewsPreferencesFactory implements d_2 {
    private final a_2 contextProvider;

    public NewsPreferencesFactory(a_2 contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static NewsPreferencesFactory create(a_2 contextProvider) {
        return new NewsPreferencesFactory(contextProvider);
    }

    public static NewsPreferences newInstance(Context context) {
        return new NewsPreferences(context);
    }

    @Override
    public NewsPreferences get() {
        // The cast throws ClassCastException if the provider is not wired to a Context.
        return newInstance((Context)this.contextProvider.get());
    }
}
