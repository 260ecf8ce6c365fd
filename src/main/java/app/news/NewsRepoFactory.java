package app.news;

import android.content.Context;

import iz.a_2;

import newssource.NewsDataSource;

import yw.d_2;

/**
 * Every get() asks all three providers again and builds a new NewsRepo, so NewsRepo instances are
 * never shared through this factory.
 */
public final class NewsRepoFactory implements d_2 {
    private final a_2 contextProvider;
    private final a_2 dataSourceProvider;
    private final a_2 preferencesProvider;

    public NewsRepoFactory(a_2 contextProvider, a_2 dataSourceProvider, a_2 preferencesProvider) {
        this.contextProvider = contextProvider;
        this.dataSourceProvider = dataSourceProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static NewsRepoFactory create(a_2 contextProvider, a_2 dataSourceProvider, a_2 preferencesProvider) {
        return new NewsRepoFactory(contextProvider, dataSourceProvider, preferencesProvider);
    }

    public static NewsRepo newInstance(Context context, NewsDataSource dataSource, NewsPreferences preferences) {
        return new NewsRepo(context, dataSource, preferences);
    }

    @Override
    public NewsRepo get() {
        // Arguments follow constructor order: context, data source, preferences. A provider wired
        // to the wrong type fails here with ClassCastException.
        return newInstance((Context)this.contextProvider.get(), (NewsDataSource)this.dataSourceProvider.get(), (NewsPreferences)this.preferencesProvider.get());
    }
}
