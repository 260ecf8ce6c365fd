package app.treasury;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import n30.z_2;

import w40.d0_2;

import x40.g_2;

public final class RetrofitBuilderFactory implements Factory<d0_2.b_2> {
  private final TreasuryModule module;

  private final Provider<g_2> callAdapterFactoryProvider;

  private final Provider<z_2> httpClientProvider;

  public RetrofitBuilderFactory(TreasuryModule module,
      Provider<g_2> callAdapterFactoryProvider,
      Provider<z_2> httpClientProvider) {
    this.module = module;
    this.callAdapterFactoryProvider = callAdapterFactoryProvider;
    this.httpClientProvider = httpClientProvider;
  }

  public static RetrofitBuilderFactory create(TreasuryModule module,
      Provider<g_2> callAdapterFactoryProvider,
      Provider<z_2> httpClientProvider) {
    return new RetrofitBuilderFactory(module, callAdapterFactoryProvider, httpClientProvider);
  }

  public static d0_2.b_2 provideRetrofitBuilder(TreasuryModule instance,
      g_2 callAdapterFactory, z_2 httpClient) {
    // A null builder from the module throws NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideRetrofitBuilder(callAdapterFactory, httpClient));
  }

  @Override
  public d0_2.b_2 get() {
    // Both dependencies are resolved on every get(), so each call yields a new builder with its
    // own client configured.
    return provideRetrofitBuilder(module, (g_2)callAdapterFactoryProvider.get(), (z_2)httpClientProvider.get());
  }
}
