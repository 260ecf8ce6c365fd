package app.di.network;

import android.content.res.Resources;

import app.market.api.BcsApi;

import iz.a_2;

import n30.z_2;

import yw.h_2;

/**
 * Provider that resolves resources, the call adapter factory, the client and gson on every get(),
 * then builds a BcsApi through the module.
 */
public final class BcsApiProvider implements yw.d_2 {
    private final NetworkModule module;
    private final a_2 resourcesProvider;
    private final a_2 callAdapterFactoryProvider;
    private final a_2 httpClientProvider;
    private final a_2 gsonProvider;

    public BcsApiProvider(NetworkModule module, a_2 resourcesProvider, a_2 callAdapterFactoryProvider, a_2 httpClientProvider, a_2 gsonProvider) {
        this.module = module;
        this.resourcesProvider = resourcesProvider;
        this.callAdapterFactoryProvider = callAdapterFactoryProvider;
        this.httpClientProvider = httpClientProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public BcsApi get() {
        NetworkModule module4 = this.module;
        Object apiProvider = this.resourcesProvider.get();
        x40.g_2 adapterFactory = (x40.g_2)this.callAdapterFactoryProvider.get();
        z_2 httpClient = (z_2)this.httpClientProvider.get();
        su.d_2 gson = (su.d_2)this.gsonProvider.get();

        // Each call creates a new builder and service; nothing is cached here.
        BcsApi apiProvider2 = provideBcsApi(module4, (Resources)apiProvider, adapterFactory, httpClient, gson);

        return apiProvider2;
    }

    /**
     * Stores the providers only. Argument order must match the constructor: resources, call
     * adapter factory, client, gson.
     */
    public static BcsApiProvider create(NetworkModule module, a_2 provider2, a_2 provider3, a_2 provider4, a_2 provider5) {
        BcsApiProvider bcsApiProvider;
        bcsApiProvider = new BcsApiProvider(module, provider2, provider3, provider4, provider5);
        return bcsApiProvider;
    }

    public static BcsApi provideBcsApi(NetworkModule module, Resources resources, x40.g_2 callAdapterFactory, z_2 httpClient, su.d_2 gson) {
        BcsApi notNull;
        notNull = (BcsApi)h_2.e(module.provideBcsApi(resources, callAdapterFactory, httpClient, gson));
        return notNull;
    }
}
