/*
 * A Dagger factory for the DividendProvider binding. get() asks implProvider for a
 * BitfinexTickerSource and passes it, together with the module, to the static provide. provide
 * lets the module return that source as a DividendProvider. The static create and provide let
 * callers build the factory or apply the binding without an instance.
 */
package bitfinex;

import app.market.data.DividendProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import markets.bitfinex.BitfinexTickerSource;

public final class BookApiProvider implements Factory<DividendProvider> {
  private final BitfinexModule module;

  private final Provider<BitfinexTickerSource> implProvider;

  public BookApiProvider(BitfinexModule module, Provider<BitfinexTickerSource> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  public static BookApiProvider create(BitfinexModule module,
      Provider<BitfinexTickerSource> implProvider) {
    return new BookApiProvider(module, implProvider);
  }

  public static DividendProvider provide(BitfinexModule instance, BitfinexTickerSource impl) {
    // A null from bindDividendProvider fails here with an exception and is never passed on.
    return Preconditions.checkNotNullFromProvides(instance.bindDividendProvider(impl));
  }

  @Override
  public DividendProvider get() {
    // Nothing is cached here, so each get() queries implProvider again.
    return provide(module, implProvider.get());
  }
}
