/*
 * Injection factory for FeedViewModel. Each get() reads a FeedSource and a FeedOptions from the
 * two providers, source first, and passes them to newInstance, which constructs a new view model;
 * create wraps the constructor.
 */
package feeds;

import dagger.internal.Factory;

import feedoptions.FeedOptions;

import feedsource.FeedSource;

import javax.inject.Provider;

public final class FeedViewModelFactory implements Factory {
    private final Provider sourceProvider;
    private final Provider optionsProvider;

    public FeedViewModelFactory(Provider sourceProvider, Provider optionsProvider) {
        this.sourceProvider = sourceProvider;
        this.optionsProvider = optionsProvider;
    }

    public static FeedViewModelFactory create(Provider sourceProvider, Provider optionsProvider) {
        return new FeedViewModelFactory(sourceProvider, optionsProvider);
    }

    public static FeedViewModel newInstance(FeedSource source, FeedOptions options) {
        return new FeedViewModel(source, options);
    }

    @Override
    public FeedViewModel get() {
        // A provider bound to the wrong type fails with ClassCastException at its cast, before any
        // view model is built.
        return newInstance((FeedSource)this.sourceProvider.get(), (FeedOptions)this.optionsProvider.get());
    }
}
