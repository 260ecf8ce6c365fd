/*
 * Supplies the SecurityPriceApi by handing a Retrofit.Builder from its provider to
 * TreasuryModule.provideTreasuryApi, which builds a Retrofit instance and creates the interface
 * from it. Each get() repeats this from scratch, and the null check throws if the module returns
 * null.
 */
package app.treasury;

import app.fenvotix.SecurityPriceApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class TreasuryApiFactory implements Factory<SecurityPriceApi> {
  private final TreasuryModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public TreasuryApiFactory(TreasuryModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  public static TreasuryApiFactory create(TreasuryModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new TreasuryApiFactory(module, retrofitBuilderProvider);
  }

  public static SecurityPriceApi provideTreasuryApi(TreasuryModule instance,
      Retrofit.Builder retrofitBuilder) {
    return Preconditions.checkNotNullFromProvides(instance.provideTreasuryApi(retrofitBuilder));
  }

  @Override
  public SecurityPriceApi get() {
    return provideTreasuryApi(module, retrofitBuilderProvider.get());
  }
}
