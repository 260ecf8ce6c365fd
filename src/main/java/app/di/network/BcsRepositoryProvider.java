package app.di.network;

import app.market.api.ApiRepository;
import app.market.data.MarketSupport;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider that exposes the ApiRepository from implProvider as MarketSupport on each get().
 */
public final class BcsRepositoryProvider implements Factory {
    private final NetworkModule module;
    private final Provider implProvider;

    public BcsRepositoryProvider(NetworkModule module, Provider implProvider) {
        this.module = module;
        this.implProvider = implProvider;
    }

    @Override
    public MarketSupport get() {
        NetworkModule module;
        module = this.module;
        Object object;
        object = this.implProvider.get();
        object = provideBcsRepository(module, (ApiRepository)object);
        return (MarketSupport)object;
    }

    /**
     * Stores its arguments only; nothing is resolved until get().
     */
    public static app.di.network.BcsRepositoryProvider create(NetworkModule module, Provider provider2) {
        BcsRepositoryProvider bcsRepositoryProvider;
        bcsRepositoryProvider = new BcsRepositoryProvider(module, provider2);
        return bcsRepositoryProvider;
    }

    /**
     * The static form resolves without a provider instance. The same ApiRepository object comes
     * back, typed as MarketSupport.
     */
    public static MarketSupport provideBcsRepository(NetworkModule module, ApiRepository impl) {
        MarketSupport notNull;
        notNull = (MarketSupport)Preconditions.checkNotNullFromProvides(module.provideBcsRepository(impl));
        return notNull;
    }
}
