/*
 * Supplies commodity tickers from a bundled asset instead of a live feed, acting as the
 * COMMODITIES market data provider. getTopMarketTickerList parses the "commodities" asset lazily
 * inside a Single. observeMarket and observeTickerQuotes turn that Single into a one-item
 * Flowable. Candles, quote streams and ticker info fall through to the interface's default
 * implementations. Requests for any other market get a NotSupportedMarketException error or the
 * default observeMarket.
 */
package market.commodities;

import android.content.Context;

import app.market.data.MarketDataProvider;

import assets.AssetLines;

import com.velleto.galvaro.markets.data.type.Market;
import com.velleto.galvaro.markets.exceptions.NotSupportedMarketException;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import currency.Currency;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import options.CandleInterval;
import options.CandleRange;
import options.ProviderType;

import ticker.Ticker;


public final class CommoditiesTickerRepository implements MarketDataProvider {
    private final Context context;
    /**
     * Set to COMMODITIES in the constructor and only read through getProviderType.
     */
    private final ProviderType providerType;

    @Override
    public ProviderType getProviderType() {
        return this.providerType;
    }

    /**
     * fromCallable defers the asset read until subscription, so every subscriber reads and parses
     * the file again; nothing is cached between calls.
     */
    public Single getTopMarketTickerList(Market market) {
        Intrinsics.checkNotNullParameter(market, "market");
        if (market != Market.COMMODITIES) {
            // The exception is created now but reaches subscribers only as onError.
            return Single.error(new NotSupportedMarketException(providerType));
        }
        Single single = Single.fromCallable(() -> {
            return loadCommodities(this);
        });
        Intrinsics.checkNotNullExpressionValue(single, "fromCallable {\n\n        \u2026    commodities\n        }");
        return single;
    }

    /**
     * Returns tickers in file order; an asset holding only the header line yields an empty list.
     */
    private static final List loadCommodities(CommoditiesTickerRepository repository) throws IOException {
        Intrinsics.checkNotNullParameter(repository, "this$0");
        ArrayList tickers = new ArrayList<>();
        // Holds the header value; null means the header is not read yet, so the first line always
        // takes the else branch below.
        Ref.ObjectRef counter = new Ref.ObjectRef();
        // The first line is a number shared by every ticker; each later line is "symbol;name;first;second"
        AssetLines.readLines(repository.context, "commodities", new Function1() {
            public final void parseLine(String line) {
                Intrinsics.checkNotNullParameter(line, "line");
                Number count = (Long) counter.element;
                if (count != null) {
                    long time = count.longValue();
                    // Split on ";" with no limit, so fields past the fourth are ignored, while a
                    // line with fewer than four fields makes the get calls below throw
                    // IndexOutOfBoundsException.
                    List parts = StringsKt.split(line, new String[]{";"}, false, 0);
                    String symbol = (String) parts.get(0);
                    String name = (String) parts.get(1);
                    // A third or fourth field that is not a float counts as 0; for example "n/a"
                    // and 12.5 give value 12.5 and change 12.5.
                    Float first = StringsKt.toFloatOrNull((String) parts.get(2));
                    float firstValue = 0.0F;
                    if (first != null) {
                        firstValue = first.floatValue();
                    }
                    Float second = StringsKt.toFloatOrNull((String) parts.get(3));
                    float secondValue = 0.0F;
                    if (second != null) {
                        secondValue = second;
                    }
                    // The value is the fourth field, and the change argument is fourth minus
                    // third. For example, 10.0 and 12.5 give value 12.5 and change 2.5. Every
                    // ticker gets the header number as its time.
                    tickers.add(repository.buildTicker(symbol, name, secondValue, secondValue - firstValue, time));
                    count.longValue();
                } else {
                    // Long.parseLong throws NumberFormatException if the first line is not an
                    // integer, so parsing stops before any ticker is built.
                    counter.element = Long.parseLong(line);
                }
            }

            @Override
            public Object invoke(Object line) {
                parseLine((String) line);
                return Unit.INSTANCE;
            }
        });
        return tickers;
    }

    /**
     * Every ticker gets provider COMMODITIES, currency USD and market COMMODITIES; value, change
     * and time come from the parser, where time is the header number.
     */
    private final Ticker buildTicker(String symbol, String name, float value, float change, long time) {
        return new Ticker(symbol, name, ProviderType.COMMODITIES, Currency.USD, value, time, change, Market.COMMODITIES, null, null, 0L);
    }

    @Override
    public Flowable observeAllQuotes(List list) {
        return MarketDataProvider.DefaultImpls.observeAllQuotes(this, list);
    }

    @Override
    public Single getCandles(Ticker ticker, CandleRange range, CandleInterval interval) {
        return MarketDataProvider.DefaultImpls.getCandles(this, ticker, range, interval);
    }

    @Override
    public Single observeCandles(Ticker ticker, CandleRange range, CandleInterval interval) {
        return MarketDataProvider.DefaultImpls.observeCandles(this, ticker, range, interval);
    }

    /**
     * The requested ticker list is not used; callers get the whole commodities list from the asset
     * and must pick their tickers from it.
     */
    @Override
    public Flowable observeTickerQuotes(List missingTickers) {
        Intrinsics.checkNotNullParameter(missingTickers, "missingTickers");
        return observeMarket(Market.COMMODITIES);
    }

    @Override
    public Object fetchLatestCandle(Ticker ticker, Continuation continuation) {
        return MarketDataProvider.DefaultImpls.fetchLatestCandle(this, ticker, continuation);
    }

    /**
     * For COMMODITIES the Flowable emits the parsed list once and then completes; for any other
     * market the interface's default decides the result.
     */
    @Override
    public Flowable observeMarket(Market market) {
        Intrinsics.checkNotNullParameter(market, "market");
        if (market != Market.COMMODITIES) {
            return MarketDataProvider.DefaultImpls.observeMarket(this, market);
        }
        Flowable flowable = getTopMarketTickerList(market).toFlowable();
        Intrinsics.checkNotNullExpressionValue(flowable, "getTopMarketTickerList(market).toFlowable()");
        return flowable;
    }

    @Override
    public Object fetchTickerInfo(Ticker ticker, Continuation continuation) {
        return MarketDataProvider.DefaultImpls.fetchTickerInfo(this, ticker, continuation);
    }

    public CommoditiesTickerRepository(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.providerType = ProviderType.COMMODITIES;
    }
}
