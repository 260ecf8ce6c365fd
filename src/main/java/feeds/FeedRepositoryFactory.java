/*
 * Injection factory for FeedRepository. Each get() reads a FeedViewModel from the held provider
 * and constructs a new FeedRepository around it through newInstance; create only wraps the
 * constructor.
 */
package feeds;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedRepositoryFactory implements Factory {
    private final Provider viewModelProvider;

    public FeedRepositoryFactory(Provider viewModelProvider) {
        this.viewModelProvider = viewModelProvider;
    }

    public static FeedRepositoryFactory create(Provider viewModelProvider) {
        return new FeedRepositoryFactory(viewModelProvider);
    }

    public static FeedRepository newInstance(FeedViewModel viewModel) {
        return new FeedRepository(viewModel);
    }

    @Override
    public FeedRepository get() {
        return newInstance((FeedViewModel)this.viewModelProvider.get());
    }
}
