package app.market.data;

import com.velleto.galvaro.markets.data.type.Market;
import com.velleto.galvaro.markets.exceptions.NotSupportedMarketException;

import iy.h_2;
import iy.w_2;

import java.util.ArrayList;
import java.util.List;

import mz.p_2;

import options.CandleInterval;
import options.CandleRange;
import options.ProviderType;

import pz.d_2;

import quotes.Candle;
import quotes.ChartPoint;
import quotes.Ticker;

import yz.s_2;

public interface MarketDataProvider {
    w_2 getCandles(Ticker ticker, CandleRange candleRange, CandleInterval candleInterval);

    Object fetchLatestCandle(Ticker ticker, d_2 continuation);

    Object fetchTickerInfo(Ticker ticker, d_2 continuation);

    w_2 observeCandles(Ticker ticker, CandleRange candleRange, CandleInterval candleInterval);

    h_2 observeMarket(Market market);

    h_2 observeAllQuotes(List list);

    h_2 observeTickerQuotes(List list);

    ProviderType getProviderType();

    /**
     * Fallbacks for providers that do not override. Unsupported calls return an error carrying
     * getProviderType() instead of throwing.
     */
    abstract class DefaultImpls {
        public static h_2 observeTickerQuotes(MarketDataProvider marketDataProvider, List list) {
            s_2.g(list, "missingTickers");
            return notSupportedObservable(marketDataProvider);
        }

        public static w_2 getCandles(MarketDataProvider marketDataProvider, Ticker ticker, CandleRange candleRange, CandleInterval candleInterval) {
            s_2.g(ticker, "ticker");
            s_2.g(candleRange, "range");
            s_2.g(candleInterval, "interval");
            return notSupportedSingle(marketDataProvider);
        }

        public static h_2 observeAllQuotes(MarketDataProvider marketDataProvider, List list) {
            s_2.g(list, "tickers");
            return notSupportedObservable(marketDataProvider);
        }

        public static Object fetchTickerInfo(MarketDataProvider marketDataProvider, Ticker ticker, d_2 continuation) {
            // Ignores the ticker and returns p_2.l() without touching the provider.
            return p_2.l();
        }

        public static w_2 observeCandles(MarketDataProvider marketDataProvider, Ticker ticker, CandleRange candleRange, CandleInterval candleInterval) {
            s_2.g(ticker, "ticker");
            s_2.g(candleRange, "range");
            s_2.g(candleInterval, "interval");
            // observeCandles is built on getCandles, so a provider that keeps the default
            // getCandles gets the same not-supported error here.
            w_2 candles = marketDataProvider.getCandles(ticker, candleRange, candleInterval);
            xz.l_2 mapper = CandlesToChartPoints.INSTANCE;
            w_2 map = candles.z(o -> applyMapper(mapper, o));
            s_2.f(map, "getCandles(ticker, range…          }\n            }");
            return map;
        }

        private static List applyMapper(xz.l_2 function, Object o) {
            s_2.g(function, "$tmp0");
            return (List) function.invoke(o);
        }

        public static Object fetchLatestCandle(MarketDataProvider marketDataProvider, Ticker ticker, d_2 continuation) {
            // Default has no latest candle, so callers must handle null.
            return null;
        }

        public static h_2 observeMarket(MarketDataProvider marketDataProvider, Market market) {
            s_2.g(market, "market");
            return notSupportedObservable(marketDataProvider);
        }

        /**
         * Single-typed counterpart of observeMarket. It is not declared in the interface, so it is
         * reachable only as this static call.
         */
        public static w_2 observeMarketSingle(MarketDataProvider marketDataProvider, Market market) {
            s_2.g(market, "market");
            return notSupportedSingle(marketDataProvider);
        }

        private static h_2 notSupportedObservable(MarketDataProvider marketDataProvider) {
            // A new exception is built on each call, tagged with the provider type.
            h_2 error = h_2.A(new NotSupportedMarketException(marketDataProvider.getProviderType()));
            s_2.f(error, "error<T>(NotSupportedMar…tException(providerType))");
            return error;
        }

        private static w_2 notSupportedSingle(MarketDataProvider marketDataProvider) {
            w_2 error = w_2.r(new NotSupportedMarketException(marketDataProvider.getProviderType()));
            s_2.f(error, "error<T>(NotSupportedMar…tException(providerType))");
            return error;
        }

        // Maps a list of candles to chart points.
        private static final class CandlesToChartPoints extends yz.u_2 implements xz.l_2 {
            public static final CandlesToChartPoints INSTANCE = new CandlesToChartPoints();

            CandlesToChartPoints() {
                super(1);
            }

            /**
             * Keeps only time and value, in the same order and count: three candles give three
             * points, and an empty list gives an empty list.
             */
            public final List toChartPoints(List candles) {
                s_2.g(candles, "candles");
                Iterable iterable = (Iterable) candles;
                ArrayList list = new ArrayList<>(p_2.w(iterable, 10));
                for (Candle candle : (Iterable<Candle>) iterable) {
                    list.add(new ChartPoint(candle.getTime(), candle.getValue()));
                }
                return list;
            }

            @Override
            public Object invoke(Object o) {
                return toChartPoints((List) o);
            }
        }
    }
}
