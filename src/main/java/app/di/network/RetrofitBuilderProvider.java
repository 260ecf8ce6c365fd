/*
 * Dagger factory for the Retrofit.Builder that the MoEx service uses. Each get call resolves the
 * call adapter factory, the HTTP client and Gson from their providers. It then has
 * NetworkModule.provideRetrofitBuilder configure a new builder with the MoEx base URL and a
 * time-limited client.
 */
package app.di.network;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class RetrofitBuilderProvider implements Factory {
    private final NetworkModule module;
    private final Provider callAdapterFactoryProvider;
    private final Provider httpClientProvider;
    private final Provider gsonProvider;

    public RetrofitBuilderProvider(NetworkModule module, Provider callAdapterFactoryProvider, Provider httpClientProvider, Provider gsonProvider) {
        this.module = module;
        this.callAdapterFactoryProvider = callAdapterFactoryProvider;
        this.httpClientProvider = httpClientProvider;
        this.gsonProvider = gsonProvider;
    }

    @Override
    public Retrofit.Builder get() {
        // The providers are resolved in argument order on every call, and the module constructs a
        // new builder each time, so changes made to one returned builder do not affect another.
        return provideRetrofitBuilder(this.module, (RxJava2CallAdapterFactory)this.callAdapterFactoryProvider.get(), (OkHttpClient)this.httpClientProvider.get(), (Gson)this.gsonProvider.get());
    }

    public static RetrofitBuilderProvider create(NetworkModule module, Provider callAdapterFactoryProvider, Provider httpClientProvider, Provider gsonProvider) {
        return new RetrofitBuilderProvider(module, callAdapterFactoryProvider, httpClientProvider, gsonProvider);
    }

    public static Retrofit.Builder provideRetrofitBuilder(NetworkModule module, RxJava2CallAdapterFactory callAdapterFactory, OkHttpClient httpClient, Gson gson) {
        // Throws if the module returns null rather than passing a null builder on to
        // MoexApiProvider.
        return Preconditions.checkNotNullFromProvides(module.provideRetrofitBuilder(callAdapterFactory, httpClient, gson));
    }
}
