/*
 * Supplies a Retrofit.Builder by passing an RxJava2 call adapter factory and an OkHttpClient from
 * their providers to TreasuryModule.provideRetrofitBuilder. Each get() resolves both providers and
 * returns a new builder, the type that TreasuryApiFactory takes as input.
 */
package app.treasury;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class RetrofitBuilderFactory implements Factory<Retrofit.Builder> {
  private final TreasuryModule module;

  private final Provider<RxJava2CallAdapterFactory> callAdapterFactoryProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  public RetrofitBuilderFactory(TreasuryModule module,
      Provider<RxJava2CallAdapterFactory> callAdapterFactoryProvider,
      Provider<OkHttpClient> httpClientProvider) {
    this.module = module;
    this.callAdapterFactoryProvider = callAdapterFactoryProvider;
    this.httpClientProvider = httpClientProvider;
  }

  public static RetrofitBuilderFactory create(TreasuryModule module,
      Provider<RxJava2CallAdapterFactory> callAdapterFactoryProvider,
      Provider<OkHttpClient> httpClientProvider) {
    return new RetrofitBuilderFactory(module, callAdapterFactoryProvider, httpClientProvider);
  }

  public static Retrofit.Builder provideRetrofitBuilder(TreasuryModule instance,
      RxJava2CallAdapterFactory callAdapterFactory, OkHttpClient httpClient) {
    // Throws if the module returns null rather than passing a null builder on.
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofitBuilder(callAdapterFactory, httpClient));
  }

  @Override
  public Retrofit.Builder get() {
    // The call adapter is resolved before the client, matching the module method's parameter
    // order.
    return provideRetrofitBuilder(module, callAdapterFactoryProvider.get(), httpClientProvider.get());
  }
}
