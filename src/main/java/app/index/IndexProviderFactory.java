/*
 * Dagger factory for IndexMarketProvider. One shared factory instance lives in a holder class, and
 * each provider is built new on every call.
 */
package app.index;

import dagger.internal.Factory;

public final class IndexProviderFactory implements Factory<IndexMarketProvider> {
    public static IndexProviderFactory getInstance() {
        // The holder class is loaded on first access, so the instance is created lazily and once.
        return SingletonHolder.instance();
    }

    public static IndexMarketProvider createIndexProvider() {
        return new IndexMarketProvider();
    }

    @Override
    public IndexMarketProvider get() {
        // Each get() returns a new provider, so nothing is cached here.
        return createIndexProvider();
    }

    private abstract static class SingletonHolder {
        private static final IndexProviderFactory INSTANCE = new IndexProviderFactory();

        static IndexProviderFactory instance() {
            return INSTANCE;
        }
    }
}
