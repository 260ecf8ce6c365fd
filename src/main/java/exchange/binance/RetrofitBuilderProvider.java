/*
 * Dagger factory for the Binance Retrofit builder. It collects the RxJava2 call adapter factory,
 * the OkHttp client and the Gson instance from three providers and hands them to
 * BinanceModule.provideRetrofitBuilder. The result feeds BinanceApiProvider, which turns the
 * builder into the typed API.
 */
package exchange.binance;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class RetrofitBuilderProvider implements Factory<Retrofit.Builder> {
  private final BinanceModule module;

  /**
   * Supplies the adapter that lets API methods return RxJava2 types.
   */
  private final Provider<RxJava2CallAdapterFactory> callAdapterFactoryProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  /**
   * Supplies the Gson instance that the module turns into the JSON converter.
   */
  private final Provider<Gson> gsonProvider;

  public RetrofitBuilderProvider(BinanceModule module,
      Provider<RxJava2CallAdapterFactory> callAdapterFactoryProvider,
      Provider<OkHttpClient> httpClientProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.callAdapterFactoryProvider = callAdapterFactoryProvider;
    this.httpClientProvider = httpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  public static RetrofitBuilderProvider create(BinanceModule module,
      Provider<RxJava2CallAdapterFactory> callAdapterFactoryProvider,
      Provider<OkHttpClient> httpClientProvider, Provider<Gson> gsonProvider) {
    return new RetrofitBuilderProvider(module, callAdapterFactoryProvider, httpClientProvider,
        gsonProvider);
  }

  public static Retrofit.Builder provideRetrofitBuilder(BinanceModule instance,
      RxJava2CallAdapterFactory callAdapterFactory, OkHttpClient httpClient, Gson gson) {
    // Dagger's checkNotNullFromProvides throws if the module returns null, so a missing builder
    // fails here instead of later inside the API factory.
    return Preconditions.checkNotNullFromProvides(
        instance.provideRetrofitBuilder(callAdapterFactory, httpClient, gson));
  }

  @Override
  public Retrofit.Builder get() {
    // All three dependencies are requested again on each call, and the module builds a new builder
    // from them each time.
    return provideRetrofitBuilder(module, callAdapterFactoryProvider.get(), httpClientProvider.get(), gsonProvider.get());
  }
}
