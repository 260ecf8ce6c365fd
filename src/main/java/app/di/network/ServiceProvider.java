/*
 * Dagger factory that exposes an ApiRepository as MarketService. Each get call takes the
 * repository from the implementation provider, and NetworkModule.provideServiceRepository returns
 * it unchanged.
 */
package app.di.network;

import app.market.api.ApiRepository;
import app.market.data.MarketService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceProvider implements Factory {
    private final NetworkModule module;
    private final Provider implProvider;

    public ServiceProvider(NetworkModule module, Provider implProvider) {
        this.module = module;
        this.implProvider = implProvider;
    }

    @Override
    public MarketService get() {
        return provideService(this.module, (ApiRepository)this.implProvider.get());
    }

    public static ServiceProvider create(NetworkModule module, Provider implProvider) {
        return new ServiceProvider(module, implProvider);
    }

    public static MarketService provideService(NetworkModule module, ApiRepository impl) {
        // A null result from the module throws here instead of being injected.
        return Preconditions.checkNotNullFromProvides(module.provideServiceRepository(impl));
    }
}
