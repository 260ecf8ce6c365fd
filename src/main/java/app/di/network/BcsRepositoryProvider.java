package app.di.network;

import app.market.api.ApiRepository;
import app.market.data.MarketSupport;

import iz.a_2;

import yw.h_2;

/**
 * Provider that exposes the ApiRepository from implProvider as MarketSupport on each get().
 */
public final class BcsRepositoryProvider implements yw.d_2 {
    private final NetworkModule module;
    private final a_2 implProvider;

    public BcsRepositoryProvider(NetworkModule module, a_2 implProvider) {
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
    public static app.di.network.BcsRepositoryProvider create(NetworkModule module, a_2 provider2) {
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
        notNull = (MarketSupport)h_2.e(module.provideBcsRepository(impl));
        return notNull;
    }
}
