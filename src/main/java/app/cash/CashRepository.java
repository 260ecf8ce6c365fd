/*
 * Serves cash currencies as a market data source of the CASH provider type. Candle, quote,
 * ticker-info and market calls have no cash-specific logic and forward to the interface's default
 * implementations. observeTickerQuotes instead rebuilds missing tickers whose symbol is the exact
 * name of a Currency constant, creating each one through CashPositions. Symbols that don't parse
 * are sent to the crash reporter and dropped, so the emitted list can be shorter than the input.
 */
package app.cash;

import com.velleto.galvaro.markets.data.type.Market;

import analytics.CrashReporter;

import app.market.data.MarketDataProvider;
import app.market.data.model.MissingTicker;

import currency.Currency;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.coroutines.Continuation;

import options.CandleInterval;
import options.CandleRange;
import options.ProviderType;

import ticker.Ticker;

public final class CashRepository implements MarketDataProvider {

    private final ProviderType providerType;
    private final CrashReporter crashReporter;

    public CashRepository(CrashReporter crashReporter) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(crashReporter, "crashes");
        this.crashReporter = crashReporter;
        // Fixed at CASH for every instance, the same provider type CashPositions uses when it
        // builds keys and tickers.
        this.providerType = ProviderType.CASH;
    }

    @Override
    public ProviderType getProviderType() {
        return this.providerType;
    }

    /**
     * Each pass-through method hands this instance to MarketDataProvider.DefaultImpls, so cash
     * gets whatever default behavior the interface defines.
     */
    @Override
    public Object fetchLatestCandle(Ticker ticker, Continuation continuation) {
        return MarketDataProvider.DefaultImpls.fetchLatestCandle(this, ticker, continuation);
    }

    @Override
    public Single observeCandles(Ticker ticker, CandleRange range, CandleInterval interval) {
        return MarketDataProvider.DefaultImpls.observeCandles(this, ticker, range, interval);
    }

    @Override
    public Single getCandles(Ticker ticker, CandleRange range, CandleInterval interval) {
        return MarketDataProvider.DefaultImpls.getCandles(this, ticker, range, interval);
    }

    @Override
    public Flowable observeAllQuotes(java.util.List tickerKeys) {
        return MarketDataProvider.DefaultImpls.observeAllQuotes(this, tickerKeys);
    }

    /**
     * The list is built inside a callable handed to Flowable.fromCallable, not during this call, so parsing and
     * crash logging happen when that callable runs.
     */
    @Override
    public Flowable observeTickerQuotes(java.util.List missingTickers) {
        Flowable fromCallable;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(missingTickers, "missingTickers");
        fromCallable = Flowable.fromCallable(() -> restoreCashTickers(missingTickers, this));
        // Throws if fromCallable returned null; the message string only labels the failed check.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable {\n         \u2026}\n            }\n        }");

        return fromCallable;
    }

    // Turns missing tickers that name a known currency into cash positions; others are reported and skipped.
    private static java.util.List restoreCashTickers(java.util.List missingTickers, CashRepository cashRepository) {
        Currency currency;
        Ticker position;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(missingTickers, "$missingTickers");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cashRepository, "this$0");

        // Results go into a new list, so the input list is not modified; an empty input yields an
        // empty list.
        Collection destination = new ArrayList();
        for (Object element : missingTickers) {
            // Reset for every element so that a failed parse cannot carry over the previous
            // element's currency.
            currency = null;
            try {
                // Enum valueOf needs an exact, case-sensitive match with a constant name and
                // throws for any other string; a null symbol throws too, and both cases land in
                // the catch below.
                currency = Currency.valueOf(((MissingTicker)element).getSymbol());
            }
            catch (Exception e) {
                // The symbol and the exception are both reported, and the loop continues with the
                // next element rather than failing the whole list.
                String message = "cannot parse cash ticker for restore: " + ((MissingTicker)element).getSymbol();
                cashRepository.crashReporter.log(message);
                cashRepository.crashReporter.logException(e);
            }
            if (currency != null) {
                position = CashPositions.INSTANCE.createPosition(currency);
            } else {
                position = null;
            }
            // position is null only when parsing failed, so only parsed currencies are added, in
            // input order.
            if (position != null) {
                destination.add(position);
            }
        }
        return (java.util.List)destination;
    }

    @Override
    public Object fetchTickerInfo(Ticker ticker, Continuation continuation) {
        return MarketDataProvider.DefaultImpls.fetchTickerInfo(this, ticker, continuation);
    }

    @Override
    public Flowable observeMarket(Market market) {
        return MarketDataProvider.DefaultImpls.observeMarket(this, market);
    }
}
