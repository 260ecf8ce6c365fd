/*
 * Dagger factory that builds a new NewsSource on every get from the RssApi its provider returns at
 * that moment.
 */
package news;

import javax.inject.Provider;
import dagger.internal.Factory;

public final class SourceProvider implements Factory {
    private final Provider rssApiProvider;

    public SourceProvider(Provider rssApiProvider) {
        this.rssApiProvider = rssApiProvider;
    }

    public static SourceProvider create(Provider rssApiProvider) {
        return new SourceProvider(rssApiProvider);
    }

    public static NewsSource createSource(RssApi rssApi) {
        return new NewsSource(rssApi);
    }

    @Override
    public NewsSource get() {
        // A provider yielding anything other than an RssApi fails here with ClassCastException.
        return createSource((RssApi) this.rssApiProvider.get());
    }
}
