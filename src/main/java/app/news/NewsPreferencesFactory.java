/*
 * Dagger factory that builds a new NewsPreferences on every get, taking the Context from the
 * injected provider. The static newInstance does the same for callers that already hold a context.
 */
package app.news;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class NewsPreferencesFactory implements Factory {
    private final Provider contextProvider;

    public NewsPreferencesFactory(Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static NewsPreferencesFactory create(Provider contextProvider) {
        return new NewsPreferencesFactory(contextProvider);
    }

    public static NewsPreferences newInstance(Context context) {
        return new NewsPreferences(context);
    }

    @Override
    public NewsPreferences get() {
        return newInstance((Context)this.contextProvider.get());
    }
}
