package app.di.network;

import app.market.api.MoexApi;

import iz.a_2;

import w40.d0_2;

import yw.h_2;

/**
 * Provider that fetches a builder from builderProvider and creates a MoexApi from it on every
 * get().
 */
public final class MoexApiProvider implements yw.d_2 {
    private final NetworkModule module;
    private final a_2 builderProvider;

    public MoexApiProvider(NetworkModule module, a_2 builderProvider) {
        this.module = module;
        this.builderProvider = builderProvider;
    }

    @Override
    public MoexApi get() {
        NetworkModule module;
        module = this.module;
        Object object;
        object = this.builderProvider.get();
        object = provideMoexApi(module, (d0_2.b_2)object);
        return (MoexApi)object;
    }

    /**
     * Stores its arguments only; nothing is resolved until get().
     */
    public static app.di.network.MoexApiProvider create(NetworkModule module, a_2 provider2) {
        MoexApiProvider moexApiProvider;
        moexApiProvider = new MoexApiProvider(module, provider2);
        return moexApiProvider;
    }

    public static MoexApi provideMoexApi(NetworkModule module, d0_2.b_2 retrofitBuilder) {
        MoexApi notNull;
        notNull = (MoexApi)h_2.e(module.provideMoexApi(retrofitBuilder));
        return notNull;
    }
}
