package app.di.network;

import app.market.api.MoexApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Provider that fetches a builder from builderProvider and creates a MoexApi from it on every
 * get().
 */
public final class MoexApiProvider implements Factory {
    private final NetworkModule module;
    private final Provider builderProvider;

    public MoexApiProvider(NetworkModule module, Provider builderProvider) {
        this.module = module;
        this.builderProvider = builderProvider;
    }

    @Override
    public MoexApi get() {
        NetworkModule module;
        module = this.module;
        Object object;
        object = this.builderProvider.get();
        object = provideMoexApi(module, (Retrofit.Builder)object);
        return (MoexApi)object;
    }

    /**
     * Stores its arguments only; nothing is resolved until get().
     */
    public static app.di.network.MoexApiProvider create(NetworkModule module, Provider provider2) {
        MoexApiProvider moexApiProvider;
        moexApiProvider = new MoexApiProvider(module, provider2);
        return moexApiProvider;
    }

    public static MoexApi provideMoexApi(NetworkModule module, Retrofit.Builder retrofitBuilder) {
        MoexApi notNull;
        notNull = (MoexApi)Preconditions.checkNotNullFromProvides(module.provideMoexApi(retrofitBuilder));
        return notNull;
    }
}
