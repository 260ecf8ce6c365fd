package app.di.network;

import app.market.api.ApiRepository;
import app.market.data.MarketService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider that exposes the ApiRepository from implProvider as MarketService on each get().
 */
public final class ServiceProvider implements Factory {
    private final NetworkModule module;
    private final Provider implProvider;

    public ServiceProvider(NetworkModule module, Provider implProvider) {
        this.module = module;
        this.implProvider = implProvider;
    }

    @Override
    public MarketService get() {
        NetworkModule module;
        module = this.module;
        Object object;
        object = this.implProvider.get();
        object = provideService(module, (ApiRepository)object);
        return (MarketService)object;
    }

    /**
     * Stores its arguments only; nothing is resolved until get().
     */
    public static app.di.network.ServiceProvider create(NetworkModule module, Provider provider2) {
        ServiceProvider serviceProvider;
        serviceProvider = new ServiceProvider(module, provider2);
        return serviceProvider;
    }

    public static MarketService provideService(NetworkModule module, ApiRepository impl) {
        MarketService notNull;
        notNull = (MarketService)Preconditions.checkNotNullFromProvides(module.provideServiceRepository(impl));
        return notNull;
    }
}
