package app.di.network;

import app.market.api.ApiRepository;
import app.market.data.MarketDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider that exposes the ApiRepository from implProvider as MarketDataProvider. The same object
 * also serves as MarketSupport and MarketService.
 */
public final class MoexRepositoryProvider implements Factory {
    private final NetworkModule module;
    private final Provider implProvider;

    public MoexRepositoryProvider(NetworkModule module, Provider implProvider) {
        this.module = module;
        this.implProvider = implProvider;
    }

    @Override
    public MarketDataProvider get() {
        NetworkModule module;
        module = this.module;
        Object object;
        object = this.implProvider.get();
        object = provideMoexRepository(module, (ApiRepository)object);
        return (MarketDataProvider)object;
    }

    /**
     * Stores its arguments only; nothing is resolved until get().
     */
    public static app.di.network.MoexRepositoryProvider create(NetworkModule module, Provider provider2) {
        MoexRepositoryProvider moexRepositoryProvider;
        moexRepositoryProvider = new MoexRepositoryProvider(module, provider2);
        return moexRepositoryProvider;
    }

    public static MarketDataProvider provideMoexRepository(NetworkModule module, ApiRepository impl) {
        MarketDataProvider notNull;
        notNull = (MarketDataProvider)Preconditions.checkNotNullFromProvides(module.provideMoexRepository(impl));
        return notNull;
    }
}
