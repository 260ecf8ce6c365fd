/*
 * Serves German stock and ETF lists from a TradingView screener and leaves every other market and
 * call to the MarketDataProvider defaults. observeMarket chooses the source for each market.
 * observeMarketData and getSupportedTickers rely on the same STOCK/ETF split, so the three must
 * change together. Missing quotes are loaded by MissingTickerLoader with this source passed in,
 * and the provider type is set to GERMANY in the constructor and never reassigned.
 */
package app.market.data2;

import app.country.Country;
import app.market.data.MarketDataProvider;
import app.market.data.MarketSupport;
import app.market.model.ScreenerCountry;
import app.market.source.MissingTickerLoader;
import app.tradingview.SortField;
import app.tradingview.SortOrder;
import app.tradingview.TradingViewProvider;
import app.tradingview.TradingViewRegion;

import com.velleto.galvaro.markets.data.type.Market;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import options.CandleInterval;
import options.CandleRange;
import options.ProviderType;

import ticker.Ticker;

/**
 * A source for one country. Only STOCK and ETF tickers come from TradingView. Every other market
 * and operation falls back to the interface defaults. As a list by country, it has the country's
 * stock and ETF lists.
 */
public final class MarketDataSource implements MarketDataProvider, MarketSupport {

  /**
   * Has no members; only this single instance is created.
   */
  public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

  private final TradingViewProvider tradingViewProvider;

  private final ProviderType providerType;

  @Override
  public ProviderType getProviderType() {
    return providerType;
  }

  @Override
  public Flowable observeTickerQuotes(List missingTickers) {
    // Delegates to MissingTickerLoader, passing this source along with the list.
    Intrinsics.checkNotNullParameter(missingTickers, "missingTickers");
    return MissingTickerLoader.loadMissingTickers(this, missingTickers);
  }

  @Override
  public Flowable observeMarket(Market market) {
    Intrinsics.checkNotNullParameter(market, "market");
    Flowable tickers;
    // STOCK and ETF query the screener for Germany, sorted by name ascending; the Single becomes a
    // Flowable that emits one list and completes. Any other market goes to the default
    // implementation.
    switch (market) {
      case STOCK: 
      case ETF: {
        tickers = tradingViewProvider.getTickers(ScreenerCountry.GERMANY, market, TradingViewRegion.GERMANY, SortField.NAME, SortOrder.ASC).toFlowable();
        Intrinsics.checkNotNullExpressionValue(tickers, "tradingViewProvider.getT\u2026           ).toFlowable()");
        break;
      }
      default:
        tickers = MarketDataProvider.DefaultImpls.observeMarket(this, market);
    }
    return tickers;
  }

  @Override
  public Flowable observeAllQuotes(List tickers) {
    return MarketDataProvider.DefaultImpls.observeAllQuotes(this, tickers);
  }

  @Override
  public Single getCandles(Ticker ticker, CandleRange range, CandleInterval interval) {
    return MarketDataProvider.DefaultImpls.getCandles(this, ticker, range, interval);
  }

  @Override
  public Single observeCandles(Ticker ticker, CandleRange range, CandleInterval interval) {
    return MarketDataProvider.DefaultImpls.observeCandles(this, ticker, range, interval);
  }

  @Override
  public Object fetchTickerInfo(Ticker ticker, Continuation continuation) {
    return MarketDataProvider.DefaultImpls.fetchTickerInfo(this, ticker, continuation);
  }

  @Override
  public Object fetchLatestCandle(Ticker ticker, Continuation continuation) {
    return MarketDataProvider.DefaultImpls.fetchLatestCandle(this, ticker, continuation);
  }

  @Override
  public Set<Country> getSupportedTickers(Market market) {
    return market == Market.STOCK || market == Market.ETF ? Collections.singleton(Country.GERMANY) : Collections.emptySet();
  }

  @Override
  public Single<List<Ticker>> observeMarketData(Market market, Country country) {
    // The country argument is ignored. The result is the first list from observeMarket, and the
    // Single fails with NoSuchElementException if that Flowable completes without emitting. The
    // cast is unchecked, so an emission that is not a list only surfaces at the consumer.
    return ((Flowable<List<Ticker>>) observeMarket(market)).firstOrError();
  }

  /**
   * Rejects a null provider before storing it; the provider type is fixed here rather than passed
   * in.
   */
  public MarketDataSource(TradingViewProvider tradingViewProvider) {
    Intrinsics.checkNotNullParameter(tradingViewProvider, "tradingViewProvider");
    this.tradingViewProvider = tradingViewProvider;
    providerType = ProviderType.GERMANY;
  }

  public static final class Companion {

    public /* synthetic */ Companion(DefaultConstructorMarker constructorMarker) {
      this();
    }

    private Companion() {
    }

  }

}
