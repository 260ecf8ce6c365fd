package feeds;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Makes a new FeedRepository on each get(), wrapping whatever FeedViewModel the provider returns.
 */
public final class FeedRepositoryFactory implements Factory {
    private final Provider dependencyProvider;

    public FeedRepositoryFactory(Provider dependencyProvider) {
        this.dependencyProvider = dependencyProvider;
    }

    public static FeedRepositoryFactory create(Provider dependencyProvider) {
        return new FeedRepositoryFactory(dependencyProvider);
    }

    public static FeedRepository newInstance(FeedViewModel dependency) {
        return new FeedRepository(dependency);
    }

    @Override
    public FeedRepository get() {
        return newInstance((FeedViewModel)this.dependencyProvider.get());
    }
}
