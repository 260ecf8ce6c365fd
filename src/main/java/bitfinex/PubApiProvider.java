/*
 * A Dagger factory for FinexPubApi. get() takes a Retrofit.Builder from its provider and has the
 * module create the public API from it, with a null check on the result.
 */
package bitfinex;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import finex.FinexPubApi;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class PubApiProvider implements Factory<FinexPubApi> {
  private final BitfinexModule module;

  private final Provider<Retrofit.Builder> retrofitBuilderProvider;

  public PubApiProvider(BitfinexModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    this.module = module;
    this.retrofitBuilderProvider = retrofitBuilderProvider;
  }

  public static PubApiProvider create(BitfinexModule module,
      Provider<Retrofit.Builder> retrofitBuilderProvider) {
    return new PubApiProvider(module, retrofitBuilderProvider);
  }

  public static FinexPubApi provide(BitfinexModule instance,
      Retrofit.Builder retrofitBuilder) {
    // checkNotNullFromProvides throws when providePubApi returns null.
    return Preconditions.checkNotNullFromProvides(instance.providePubApi(retrofitBuilder));
  }

  @Override
  public FinexPubApi get() {
    // Which host the API reaches depends only on the builder this provider returns.
    return provide(module, retrofitBuilderProvider.get());
  }
}
