package feeds;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Makes a new FeedPresenter on each get(), wrapping whatever FeedViewModel the provider returns.
 */
public final class FeedPresenterFactory implements Factory {
    private final Provider dependencyProvider;

    public FeedPresenterFactory(Provider dependencyProvider) {
        this.dependencyProvider = dependencyProvider;
    }

    public static FeedPresenterFactory create(Provider dependencyProvider) {
        return new FeedPresenterFactory(dependencyProvider);
    }

    public static FeedPresenter newInstance(FeedViewModel dependency) {
        return new FeedPresenter(dependency);
    }

    @Override
    public FeedPresenter get() {
        return newInstance((FeedViewModel)this.dependencyProvider.get());
    }
}
