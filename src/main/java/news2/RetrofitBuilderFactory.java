package news2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import retrofit2.CallAdapter;

/**
 * Supplies a new Retrofit.Builder on each get(), so changes to one builder never leak into another
 * caller's instance.
 */
public final class RetrofitBuilderFactory implements Factory {
    private final NewsApiModule module;
    private final Provider callAdapterFactoryProvider;
    private final Provider httpClientProvider;

    public RetrofitBuilderFactory(NewsApiModule module, Provider callAdapterFactoryProvider, Provider httpClientProvider) {
        this.module = module;
        this.callAdapterFactoryProvider = callAdapterFactoryProvider;
        this.httpClientProvider = httpClientProvider;
    }

    public static RetrofitBuilderFactory create(NewsApiModule module, Provider callAdapterFactoryProvider, Provider httpClientProvider) {
        return new RetrofitBuilderFactory(module, callAdapterFactoryProvider, httpClientProvider);
    }

    public static Retrofit.Builder provideBuilder(NewsApiModule instance, CallAdapter.Factory callAdapterFactory, OkHttpClient httpClient) {
        // The configured builder passes through Preconditions.checkNotNullFromProvides before being returned.
        return Preconditions.checkNotNullFromProvides(instance.createBuilder(callAdapterFactory, httpClient));
    }

    @Override
    public Retrofit.Builder get() {
        // The call adapter provider is cast to CallAdapter.Factory and the client provider to OkHttpClient; a
        // provider bound to another type fails here.
        return provideBuilder(this.module, (CallAdapter.Factory)this.callAdapterFactoryProvider.get(), (OkHttpClient)this.httpClientProvider.get());
    }
}
