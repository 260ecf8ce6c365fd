package app.di.network;

import app.market.api.ApiRepository;
import app.market.data.MarketService;

import iz.a_2;

import yw.h_2;

/**
 * Provider that exposes the ApiRepository from implProvider as MarketService on each get().
 */
public final class ServiceProvider implements yw.d_2 {
    private final NetworkModule module;
    private final a_2 implProvider;

    public ServiceProvider(NetworkModule module, a_2 implProvider) {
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
    public static app.di.network.ServiceProvider create(NetworkModule module, a_2 provider2) {
        ServiceProvider serviceProvider;
        serviceProvider = new ServiceProvider(module, provider2);
        return serviceProvider;
    }

    public static MarketService provideService(NetworkModule module, ApiRepository impl) {
        MarketService notNull;
        notNull = (MarketService)h_2.e(module.provideServiceRepository(impl));
        return notNull;
    }
}
