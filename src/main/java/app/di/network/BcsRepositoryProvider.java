/*
 * Dagger factory that exposes an ApiRepository as MarketSupport. Each get call takes the
 * repository from the implementation provider and hands it to NetworkModule.provideBcsRepository,
 * which returns that same object.
 */
package app.di.network;

import app.market.api.ApiRepository;
import app.market.data.MarketSupport;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BcsRepositoryProvider implements Factory {
    private final NetworkModule module;
    private final Provider implProvider;

    public BcsRepositoryProvider(NetworkModule module, Provider implProvider) {
        this.module = module;
        this.implProvider = implProvider;
    }

    @Override
    public MarketSupport get() {
        return provideBcsRepository(this.module, (ApiRepository)this.implProvider.get());
    }

    public static BcsRepositoryProvider create(NetworkModule module, Provider implProvider) {
        return new BcsRepositoryProvider(module, implProvider);
    }

    public static MarketSupport provideBcsRepository(NetworkModule module, ApiRepository impl) {
        // A null result from the module throws here instead of reaching injected code.
        return Preconditions.checkNotNullFromProvides(module.provideBcsRepository(impl));
    }
}
