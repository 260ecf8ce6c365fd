/*
 * A Dagger factory for FinexDefaultApi. get() takes a Retrofit.Builder from its provider and has
 * the module create the API from it. The static provide also applies the binding directly.
 */
package bitfinex;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import finex.FinexDefaultApi;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class DefaultApiProvider implements Factory<FinexDefaultApi> {
  private final BitfinexModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public DefaultApiProvider(BitfinexModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  public static DefaultApiProvider create(BitfinexModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new DefaultApiProvider(module, retrofitBuilderProvider);
  }

  public static FinexDefaultApi provide(BitfinexModule instance,
      Retrofit.Builder retrofitBuilder) {
    // checkNotNullFromProvides throws if the module returns null, so a null API never reaches code
    // that depends on it.
    return Preconditions.checkNotNullFromProvides(instance.provideDefaultApi(retrofitBuilder));
  }

  @Override
  public FinexDefaultApi get() {
    // The builder is fetched again on every call, and the module builds a new Retrofit from it
    // each time.
    return provide(module, retrofitBuilderProvider.get());
  }
}
