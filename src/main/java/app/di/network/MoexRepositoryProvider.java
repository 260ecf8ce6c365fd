/*
 * Dagger factory that exposes an ApiRepository as a MarketDataProvider. Each get call pulls the
 * repository from the implementation provider, and NetworkModule.provideMoexRepository returns
 * that same object under the interface type.
 */
package app.di.network;

import app.market.api.ApiRepository;
import app.market.data.MarketDataProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MoexRepositoryProvider implements Factory {
    private final NetworkModule module;
    private final Provider implProvider;

    public MoexRepositoryProvider(NetworkModule module, Provider implProvider) {
        this.module = module;
        this.implProvider = implProvider;
    }

    @Override
    public MarketDataProvider get() {
        return provideMoexRepository(this.module, (ApiRepository)this.implProvider.get());
    }

    public static MoexRepositoryProvider create(NetworkModule module, Provider implProvider) {
        return new MoexRepositoryProvider(module, implProvider);
    }

    public static MarketDataProvider provideMoexRepository(NetworkModule module, ApiRepository impl) {
        // Throws if the module returns null, so no null provider is injected.
        return Preconditions.checkNotNullFromProvides(module.provideMoexRepository(impl));
    }
}
