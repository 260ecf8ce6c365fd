package app.market.data2;

import app.market.data.MarketDataProvider;
import app.market.model.ChartInterval;
import app.market.model.ChartRange;
import app.market.model.ProviderCountry;
import app.market.model.ScreenerCountry;
import app.market.source.MissingTickerLoader;
import app.ticker.Ticker;
import app.tradingview.SortField;
import app.tradingview.SortOrder;
import app.tradingview.TradingViewProvider;
import app.tradingview.TradingViewRegion;

import com.velleto.galvaro.markets.data.type.Market;

import iy.h_2;
import iy.w_2;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A source for one country. Only STOCK and ETF tickers come from TradingView. Every other market
 * and operation falls back to the interface defaults.
 */
public final class MarketDataSource implements MarketDataProvider {

  public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

  private final TradingViewProvider tradingViewProvider;

  private final ProviderCountry country;

  @Override
  public ProviderCountry getProviderType() {
    return country;
  }

  @Override
  public h_2 loadMissingTickers(List missingTickers) {
    Intrinsics.checkNotNullParameter(missingTickers, "missingTickers");
    // Hands this source to the shared loader, so the loader can call back into this source's own
    // methods.
    return MissingTickerLoader.loadMissingTickers(this, missingTickers);
  }

  @Override
  public h_2 getMarketTickers(Market market) {
    Intrinsics.checkNotNullParameter(market, "market");
    h_2 tickers;
    switch (market) {
      case STOCK: 
      case ETF: {
        // The query arguments are fixed whatever the caller passes: German screener and region,
        // name order, ascending. Only the market varies.
        tickers = TradingViewProvider.getTickers$default(tradingViewProvider, ScreenerCountry.GERMANY, market, TradingViewRegion.GERMANY, SortField.NAME, SortOrder.ASC, 0, 32, (Object) null).O();
        Intrinsics.checkNotNullExpressionValue(tickers, "tradingViewProvider.getT\u2026           ).toFlowable()");
        break;
      }
      default:
        // Other markets are not queried here and use the interface's default result.
        tickers = MarketDataProvider.DefaultImpls.getMarketTickers(this, market);
    }
    return tickers;
  }

  @Override
  public h_2 getTickers(List tickers) {
    return MarketDataProvider.DefaultImpls.getTickers(this, tickers);
  }

  @Override
  public w_2 getHistory(Ticker ticker, ChartRange range, ChartInterval interval) {
    return MarketDataProvider.DefaultImpls.getHistory(this, ticker, range, interval);
  }

  @Override
  public w_2 getChart(Ticker ticker, ChartRange range, ChartInterval interval) {
    return MarketDataProvider.DefaultImpls.getChart(this, ticker, range, interval);
  }

  @Override
  public Object fetchDetails(Ticker ticker, Continuation continuation) {
    return MarketDataProvider.DefaultImpls.fetchDetails(this, ticker, continuation);
  }

  @Override
  public Object fetchQuote(Ticker ticker, Continuation continuation) {
    return MarketDataProvider.DefaultImpls.fetchQuote(this, ticker, continuation);
  }

  public MarketDataSource(TradingViewProvider tradingViewProvider) {
    Intrinsics.checkNotNullParameter(tradingViewProvider, "tradingViewProvider");
    this.tradingViewProvider = tradingViewProvider;
    // The country is set once at construction and reported unchanged by getProviderType().
    country = ProviderCountry.GERMANY;
  }

  public static final class Companion {

    public /* synthetic */ Companion(DefaultConstructorMarker constructorMarker) {
      this();
    }

    private Companion() {
    }

  }

}
