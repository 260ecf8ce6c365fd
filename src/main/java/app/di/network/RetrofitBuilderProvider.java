package app.di.network;

import n30.z_2;

import iz.a_2;

import w40.d0_2;

import yw.h_2;

/**
 * Provider of the MOEX builder. Each get() resolves all three dependencies and returns a new,
 * unbuilt builder.
 */
public final class RetrofitBuilderProvider implements yw.d_2 {
    private final NetworkModule module;
    private final a_2 callAdapterFactoryProvider;
    private final a_2 httpClientProvider;
    private final a_2 gsonProvider;

    public RetrofitBuilderProvider(NetworkModule module, a_2 callAdapterFactoryProvider, a_2 httpClientProvider, a_2 gsonProvider) {
        this.module = module;
        this.callAdapterFactoryProvider = callAdapterFactoryProvider;
        this.httpClientProvider = httpClientProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public d0_2.b_2 get() {
        NetworkModule module;
        module = this.module;
        return provideRetrofitBuilder(module, (x40.g_2)this.callAdapterFactoryProvider.get(), (z_2)this.httpClientProvider.get(), (su.d_2)this.gsonProvider.get());
    }

    /**
     * Argument order must match the constructor: call adapter factory, client, gson.
     */
    public static app.di.network.RetrofitBuilderProvider create(NetworkModule module, a_2 provider2, a_2 provider3, a_2 provider4) {
        RetrofitBuilderProvider retrofitBuilderProvider;
        retrofitBuilderProvider = new RetrofitBuilderProvider(module, provider2, provider3, provider4);
        return retrofitBuilderProvider;
    }

    public static d0_2.b_2 provideRetrofitBuilder(NetworkModule module, x40.g_2 callAdapterFactory, z_2 httpClient, su.d_2 gson) {
        d0_2.b_2 notNull;
        notNull = (d0_2.b_2)h_2.e(module.provideRetrofitBuilder(callAdapterFactory, httpClient, gson));
        return notNull;
    }
}
