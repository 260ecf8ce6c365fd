/*
 * Dagger factory that yields the Stooq API client by passing a Retrofit builder from its provider
 * to StooqModule.provideStooqApi. The static method lets generated code call the module without
 * creating this factory.
 */
package exchange.stooq;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

import stooqapi.StooqApi;

public final class StooqApiProvider implements Factory<StooqApi> {
  private final StooqModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public StooqApiProvider(
      StooqModule module, Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  public static StooqApiProvider create(
      StooqModule module, Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new StooqApiProvider(module, retrofitBuilderProvider);
  }

  public static StooqApi provideStooqApi(
      StooqModule instance, Retrofit.Builder retrofitBuilder) {
    // Dagger's checkNotNullFromProvides throws if the module returns null, so callers never
    // receive a null API.
    return Preconditions.checkNotNullFromProvides(instance.provideStooqApi(retrofitBuilder));
  }

  @Override
  public StooqApi get() {
    // A builder is fetched on every call, and the module builds a new Retrofit instance from it.
    return provideStooqApi(module, retrofitBuilderProvider.get());
  }
}
