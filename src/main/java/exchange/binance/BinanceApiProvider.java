/*
 * Dagger factory that yields the Binance API client by passing a Retrofit builder from its
 * provider to BinanceModule.provideBinanceApi. The static method lets generated component code
 * call the module directly without creating this factory.
 */
package exchange.binance;

import binanceapi.BinanceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BinanceApiProvider implements Factory<BinanceApi> {
  private final BinanceModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public BinanceApiProvider(
      BinanceModule module, Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  public static BinanceApiProvider create(
      BinanceModule module, Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new BinanceApiProvider(module, retrofitBuilderProvider);
  }

  public static BinanceApi provideBinanceApi(
      BinanceModule instance, Retrofit.Builder retrofitBuilder) {
    // Dagger's checkNotNullFromProvides throws if the module returns null, so callers never
    // receive a null API.
    return Preconditions.checkNotNullFromProvides(instance.provideBinanceApi(retrofitBuilder));
  }

  @Override
  public BinanceApi get() {
    // A builder is fetched on every call, and the module builds a new Retrofit instance from it
    // each time.
    return provideBinanceApi(module, retrofitBuilderProvider.get());
  }
}
