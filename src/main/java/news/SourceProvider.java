package news;

import iz.a_2;
import yw.d_2;

/**
 * Builds a new NewsSource on every get().
 */
public final class SourceProvider implements d_2 {
    private final a_2 provider;

    public SourceProvider(a_2 provider) {
        this.provider = provider;
    }

    public static SourceProvider create(a_2 provider) {
        return new SourceProvider(provider);
    }

    public static NewsSource createSource(RssApi rssApi) {
        return new NewsSource(rssApi);
    }

    @Override
    public NewsSource get() {
        // The provider's value must be an RssApi, or the cast throws.
        return createSource((RssApi) this.provider.get());
    }
}
