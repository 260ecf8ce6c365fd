/*
 * Injection factory for FeedPresenter. get() takes a FeedViewModel from the held provider and
 * passes it to newInstance, which calls the constructor, so each call builds a new presenter;
 * create just wraps the constructor.
 */
package feeds;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedPresenterFactory implements Factory {
    private final Provider viewModelProvider;

    public FeedPresenterFactory(Provider viewModelProvider) {
        this.viewModelProvider = viewModelProvider;
    }

    public static FeedPresenterFactory create(Provider viewModelProvider) {
        return new FeedPresenterFactory(viewModelProvider);
    }

    public static FeedPresenter newInstance(FeedViewModel viewModel) {
        return new FeedPresenter(viewModel);
    }

    @Override
    public FeedPresenter get() {
        return newInstance((FeedViewModel)this.viewModelProvider.get());
    }
}
