/*
 * Dagger factory for the BcsApi Retrofit service. On each get call it resolves resources, the
 * RxJava2 call adapter factory, the HTTP client and Gson from their providers. It then lets
 * NetworkModule.provideBcsApi build the service, whose base URL is read from a string resource.
 * The static provideBcsApi does the same work for callers that already hold these values, and it
 * rejects a null result.
 */
package app.di.network;

import android.content.res.Resources;

import app.market.api.BcsApi;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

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
        // The four lookups happen in a fixed order before the build; each cast throws if a
        // provider yields an object of another type.
        Resources resources = (Resources)this.resourcesProvider.get();
        RxJava2CallAdapterFactory adapterFactory = (RxJava2CallAdapterFactory)this.callAdapterFactoryProvider.get();
        OkHttpClient httpClient = (OkHttpClient)this.httpClientProvider.get();
        Gson gson = (Gson)this.gsonProvider.get();

        return provideBcsApi(this.module, resources, adapterFactory, httpClient, gson);
    }

    public static BcsApiProvider create(NetworkModule module, Provider resourcesProvider, Provider callAdapterFactoryProvider, Provider httpClientProvider, Provider gsonProvider) {
        return new BcsApiProvider(module, resourcesProvider, callAdapterFactoryProvider, httpClientProvider, gsonProvider);
    }

    public static BcsApi provideBcsApi(NetworkModule module, Resources resources, RxJava2CallAdapterFactory callAdapterFactory, OkHttpClient httpClient, Gson gson) {
        // checkNotNullFromProvides throws rather than letting a null service reach injected code.
        return Preconditions.checkNotNullFromProvides(module.provideBcsApi(resources, callAdapterFactory, httpClient, gson));
    }
}
