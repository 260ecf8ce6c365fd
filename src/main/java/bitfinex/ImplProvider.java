/*
 * A Dagger factory for BitfinexTickerSource. get() obtains the public API and the default API from
 * their providers and passes both to the module, which constructs the source. The static provide
 * applies the binding directly when both APIs are already available.
 */
package bitfinex;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import finex.FinexDefaultApi;
import finex.FinexPubApi;
import javax.inject.Provider;
import markets.bitfinex.BitfinexTickerSource;

public final class ImplProvider implements Factory<BitfinexTickerSource> {
  private final BitfinexModule module;

  private final Provider<FinexPubApi> pubApi;

  private final Provider<FinexDefaultApi> defaultApi;

  public ImplProvider(BitfinexModule module, Provider<FinexPubApi> pubApi,
      Provider<FinexDefaultApi> defaultApi) {
    this.module = module;
    this.pubApi = pubApi;
    this.defaultApi = defaultApi;
  }

  public static ImplProvider create(BitfinexModule module, Provider<FinexPubApi> pubApi,
      Provider<FinexDefaultApi> defaultApi) {
    return new ImplProvider(module, pubApi, defaultApi);
  }

  public static BitfinexTickerSource provide(BitfinexModule instance, FinexPubApi pubApi,
      FinexDefaultApi defaultApi) {
    // An exception is raised here if provideImpl returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideImpl(pubApi, defaultApi));
  }

  @Override
  public BitfinexTickerSource get() {
    // The public API is requested before the default API. A failure in either provider stops the
    // source from being constructed.
    return provide(module, pubApi.get(), defaultApi.get());
  }
}
