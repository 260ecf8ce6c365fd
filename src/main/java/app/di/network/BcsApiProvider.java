package app.di.network;

import android.content.res.Resources;

import app.market.api.BcsApi;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Provider that resolves resources, the call adapter factory, the client and gson on every get(),
 * then builds a BcsApi through the module.
 */
public final class BcsApiProvider implements Factory {
    private final NetworkModule module;
    private final Provider resourcesProvider;
    private final Provider callAdapterFactoryProvider;
    private final Provider httpClientProvider;
    private final Provider gsonProvider;

    public BcsApiProvider(NetworkModule module, Provider resourcesProvider, Provider callAdapterFactoryProvider, Provider httpClientProvider, Provider gsonProvider) {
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
        RxJava2CallAdapterFactory adapterFactory = (RxJava2CallAdapterFactory)this.callAdapterFactoryProvider.get();
        OkHttpClient httpClient = (OkHttpClient)this.httpClientProvider.get();
        Gson gson = (Gson)this.gsonProvider.get();

        // Each call creates a new builder and service; nothing is cached here.
        BcsApi apiProvider2 = provideBcsApi(module4, (Resources)apiProvider, adapterFactory, httpClient, gson);

        return apiProvider2;
    }

    /**
     * Stores the providers only. Argument order must match the constructor: resources, call
     * adapter factory, client, gson.
     */
    public static BcsApiProvider create(NetworkModule module, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        BcsApiProvider bcsApiProvider;
        bcsApiProvider = new BcsApiProvider(module, provider2, provider3, provider4, provider5);
        return bcsApiProvider;
    }

    public static BcsApi provideBcsApi(NetworkModule module, Resources resources, RxJava2CallAdapterFactory callAdapterFactory, OkHttpClient httpClient, Gson gson) {
        BcsApi notNull;
        notNull = (BcsApi)Preconditions.checkNotNullFromProvides(module.provideBcsApi(resources, callAdapterFactory, httpClient, gson));
        return notNull;
    }
}
