package app.cash;

import com.velleto.galvaro.markets.data.type.Market;

import analytics.CrashReporter;

import app.market.data.MarketDataProvider;
import app.market.model.AssetType;
import app.market.model.Currency2;
import app.market.model.Period;
import app.market.model.Timeframe;
import app.market.ticker.MissingTicker;
import app.market.ticker.Ticker;

import iy.h_2;

import java.util.ArrayList;
import java.util.Collection;

import pz.d_2;

/**
 * Market data source for cash. Only restoring missing tickers has its own logic; everything else
 * falls back to the interface defaults.
 */
public final class CashRepository implements MarketDataProvider {

    private final AssetType assetType;
    private final CrashReporter crashes;

    public CashRepository(CrashReporter crashReporter) {
        yz.s_2.g(crashReporter, "crashes");
        this.crashes = crashReporter;
        this.assetType = AssetType.CASH;
    }

    @Override
    public AssetType getProviderType() {
        return this.assetType;
    }

    @Override
    public Object fetchLatestCandle(Ticker ticker, pz.d_2 continuation) {
        return MarketDataProvider.DefaultImpls.fetchLatestCandle(this, ticker, continuation);
    }

    @Override
    public iy.w_2 observeCandles(Ticker ticker, Timeframe timeframe, Period period) {
        return MarketDataProvider.DefaultImpls.observeCandles(this, ticker, timeframe, period);
    }

    @Override
    public iy.w_2 fetchCandles(Ticker ticker, Timeframe timeframe, Period period) {
        return MarketDataProvider.DefaultImpls.fetchCandles(this, ticker, timeframe, period);
    }

    @Override
    public iy.h_2 observeTickerQuotes(java.util.List tickerKeys) {
        return MarketDataProvider.DefaultImpls.observeTickerQuotes(this, tickerKeys);
    }

    /**
     * The list is built inside a callable handed to iy.h_2.L, not during this call, so parsing and
     * crash logging happen when that callable runs.
     */
    @Override
    public iy.h_2 observeQuotes2(java.util.List list) {
        h_2 fromCallable;
        yz.s_2.g(list, "missingTickers");
        final CashRepository cashRepository = this;
        fromCallable = iy.h_2.L(() -> observeQuotes2$lambda$1(list, cashRepository));
        yz.s_2.f(fromCallable, "fromCallable {\n         \u2026}\n            }\n        }");

        return fromCallable;
    }

    // Turns missing tickers that name a known currency into cash positions; others are reported and skipped.
    private static java.util.List observeQuotes2$lambda$1(java.util.List list, CashRepository cashRepository) {
        Currency2 currency2;
        Ticker position;
        yz.s_2.g(list, "$missingTickers");
        yz.s_2.g(cashRepository, "this$0");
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
                currency2 = Currency2.valueOf(((MissingTicker)element).getName());
            }
            catch (Exception e) {
                String message = "cannot parse cash ticker for restore: " + ((MissingTicker)element).getName();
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
    public Object fetchTickerInfo(Ticker ticker, d_2 continuation) {
        return MarketDataProvider.DefaultImpls.fetchTickerInfo(this, ticker, continuation);
    }

    @Override
    public h_2 observeMarket(Market market) {
        return MarketDataProvider.DefaultImpls.observeMarket(this, market);
    }
}
