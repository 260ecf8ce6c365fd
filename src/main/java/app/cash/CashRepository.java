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

/**
 * Market data source for cash. Only restoring missing tickers has its own logic; everything else
 * falls back to the interface defaults.
 */
public final class CashRepository implements MarketDataProvider {

    private final ProviderType assetType;
    private final CrashReporter crashes;

    public CashRepository(CrashReporter crashReporter) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(crashReporter, "crashes");
        this.crashes = crashReporter;
        this.assetType = ProviderType.CASH;
    }

    @Override
    public ProviderType getProviderType() {
        return this.assetType;
    }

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
    public Flowable observeTickerQuotes(java.util.List list) {
        Flowable fromCallable;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "missingTickers");
        final CashRepository cashRepository = this;
        fromCallable = Flowable.fromCallable(() -> observeQuotes2$lambda$1(list, cashRepository));
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(fromCallable, "fromCallable {\n         \u2026}\n            }\n        }");

        return fromCallable;
    }

    // Turns missing tickers that name a known currency into cash positions; others are reported and skipped.
    private static java.util.List observeQuotes2$lambda$1(java.util.List list, CashRepository cashRepository) {
        Currency currency2;
        Ticker position;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "$missingTickers");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cashRepository, "this$0");
        Ticker position2 = null;
        Iterable list3 = (Iterable)list;

        // Yields one position per parsed entry, in input order. Duplicates yield duplicate
        // positions, and empty input yields an empty list.
        Collection destination = new ArrayList();
        for (Object element : list3) {
            currency2 = null;
            try {
                // valueOf is case-sensitive and needs an exact constant name. An unknown name
                // throws IllegalArgumentException and a null name throws NullPointerException;
                // both are caught below.
                currency2 = Currency.valueOf(((MissingTicker)element).getSymbol());
            }
            catch (Exception e) {
                String message = "cannot parse cash ticker for restore: " + ((MissingTicker)element).getSymbol();
                cashRepository.crashes.log(message);
                cashRepository.crashes.logException((Throwable)e);
            }
            if (currency2 != null) {
                position = CashPositions.INSTANCE.createPosition(currency2);
            } else {
                position = position2;
            }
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
