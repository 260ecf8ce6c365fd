/*
 * Dagger factory for NewsRepo. It holds three providers and, on each get, asks each of them once
 * for a Context, a NewsDataSource and NewsPreferences, then builds a new repository from them.
 * create and newInstance are static shortcuts for making the factory and for building a repository
 * from values already in hand.
 */
package app.news;

import android.content.Context;

import javax.inject.Provider;

import newssource.NewsDataSource;

import dagger.internal.Factory;

public final class NewsRepoFactory implements Factory {
    private final Provider contextProvider;
    private final Provider dataSourceProvider;
    private final Provider preferencesProvider;

    public NewsRepoFactory(Provider contextProvider, Provider dataSourceProvider, Provider preferencesProvider) {
        this.contextProvider = contextProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static NewsRepoFactory create(Provider contextProvider, Provider dataSourceProvider, Provider preferencesProvider) {
        return new NewsRepoFactory(contextProvider, dataSourceProvider, preferencesProvider);
    }

    public static NewsRepo newInstance(Context context, NewsDataSource dataSource, NewsPreferences preferences) {
        return new NewsRepo(context, dataSource, preferences);
    }

    @Override
    public NewsRepo get() {
        // The casts are only checked at run time, so a provider of the wrong type fails here with
        // a ClassCastException.
        return newInstance((Context)this.contextProvider.get(), (NewsDataSource)this.dataSourceProvider.get(), (NewsPreferences)this.preferencesProvider.get());
    }
}
