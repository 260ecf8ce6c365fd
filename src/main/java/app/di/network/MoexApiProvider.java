/*
 * Dagger factory for the MoexApi service. Each get call takes a Retrofit.Builder from its provider
 * and has NetworkModule build Retrofit from it and create the service.
 */
package app.di.network;

import app.market.api.MoexApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MoexApiProvider implements Factory {
    private final NetworkModule module;
    private final Provider builderProvider;

    public MoexApiProvider(NetworkModule module, Provider builderProvider) {
        this.module = module;
        this.builderProvider = builderProvider;
    }

    @Override
    public MoexApi get() {
        // The module calls build on the builder, so every get produces a new Retrofit instance and
        // a new service object.
        return provideMoexApi(this.module, (Retrofit.Builder)this.builderProvider.get());
    }

    public static MoexApiProvider create(NetworkModule module, Provider builderProvider) {
        return new MoexApiProvider(module, builderProvider);
    }

    public static MoexApi provideMoexApi(NetworkModule module, Retrofit.Builder retrofitBuilder) {
        return Preconditions.checkNotNullFromProvides(module.provideMoexApi(retrofitBuilder));
    }
}
