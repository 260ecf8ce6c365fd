/*
 * Dagger factory for the Stooq Retrofit builder. It gathers the RxJava2 call adapter factory and
 * the OkHttp client from two providers and hands them to StooqModule.provideRetrofitBuilder, whose
 * result feeds StooqApiProvider.
 */
package exchange.stooq;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class StooqRetrofitBuilderProvider implements Factory<Retrofit.Builder> {
  private final StooqModule module;

  /**
   * Supplies the adapter that lets Stooq API methods return RxJava2 types.
   */
  private final Provider<RxJava2CallAdapterFactory> callAdapterFactoryProvider;

  /**
   * Supplies the HTTP client the builder is set to use.
   */
  private final Provider<OkHttpClient> httpClientProvider;

  public StooqRetrofitBuilderProvider(StooqModule module,
      Provider<RxJava2CallAdapterFactory> callAdapterFactoryProvider,
      Provider<OkHttpClient> httpClientProvider) {
    this.module = module;
    this.callAdapterFactoryProvider = callAdapterFactoryProvider;
    this.httpClientProvider = httpClientProvider;
  }

  public static StooqRetrofitBuilderProvider create(StooqModule module,
      Provider<RxJava2CallAdapterFactory> callAdapterFactoryProvider,
      Provider<OkHttpClient> httpClientProvider) {
    return new StooqRetrofitBuilderProvider(module, callAdapterFactoryProvider, httpClientProvider);
  }

  public static Retrofit.Builder provideRetrofitBuilder(StooqModule instance,
      RxJava2CallAdapterFactory callAdapterFactory, OkHttpClient httpClient) {
    // Dagger's checkNotNullFromProvides throws if the module returns null, so a missing builder
    // fails here.
    return Preconditions.checkNotNullFromProvides(
        instance.provideRetrofitBuilder(callAdapterFactory, httpClient));
  }

  @Override
  public Retrofit.Builder get() {
    // Both dependencies are requested again on each call, and a new builder is produced each time.
    return provideRetrofitBuilder(module, callAdapterFactoryProvider.get(), httpClientProvider.get());
  }
}
