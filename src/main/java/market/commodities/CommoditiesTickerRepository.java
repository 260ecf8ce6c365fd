package market.commodities;

import android.content.Context;

import app.market.data.MarketDataProvider;

import assets.AssetLines;

import com.velleto.galvaro.markets.data.type.Market;

import iy.h_2;
import iy.w_2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lz.e0_2;

import marketdata.CandleInterval;
import marketdata.CandleRange;
import marketdata.Currency2;
import marketdata.ProviderType;
import marketdata.TickerType;

import pz.d_2;

import q20.m_2;

import ticker.Ticker;

import xz.l_2;

import yz.k0_2;
import yz.s_2;

/**
 * Serves commodity tickers from a bundled asset. Calls for other markets and other operations go
 * to the interface defaults.
 */
public final class CommoditiesTickerRepository implements MarketDataProvider {
    private final Context context;
    private final ProviderType assetClass;

    @Override
    public ProviderType getProviderType() {
        return this.assetClass;
    }

    public w_2 getTopMarketTickerList(Market market) {
        s_2.g(market, "market");
        // Only the commodities market is read from the asset.
        if (market != Market.COMMODITIES) {
            return MarketDataProvider.DefaultImpls.getTopMarketTickerList(this, market);
        }
        final CommoditiesTickerRepository repo = this;
        // The asset is read inside this lambda, not when the method returns.
        w_2 single = w_2.x(() -> {
            return loadCommodities(repo);
        });
        s_2.f(single, "fromCallable {\n\n        \u2026    commodities\n        }");
        return single;
    }

    private static final List loadCommodities(CommoditiesTickerRepository repository) throws IOException {
        s_2.g(repository, "this$0");
        ArrayList tickers = new ArrayList<>();
        k0_2 counter = new k0_2();
        // The first line is a number shared by every ticker; each later line is "symbol;name;first;second"
        AssetLines.readLines(repository.context, "commodities", new l_2() {
            public final void parseLine(String line) {
                s_2.g(line, "line");
                // Before the header is read the counter is null. A non-numeric first line throws
                // NumberFormatException.
                Number count = (Long) counter.a;
                if (count != null) {
                    List list = tickers;
                    CommoditiesTickerRepository repo = repository;
                    long longValue = count.longValue();
                    // A line with fewer than four fields makes get() throw
                    // IndexOutOfBoundsException.
                    List parts = m_2.D0(line, new String[]{";"}, false, 0, 6, null);
                    String symbol = (String) parts.get(0);
                    String name = (String) parts.get(1);
                    Float first = m_2.l((String) parts.get(2));
                    // A field that is not a float counts as 0.
                    float firstValue = 0.0F;
                    if (first != null) {
                        firstValue = first.floatValue();
                    }
                    Float second = m_2.l((String) parts.get(3));
                    float secondValue = 0.0F;
                    if (second != null) {
                        secondValue = second;
                    }
                    // The value is the fourth field, and the volume argument is fourth minus
                    // third. For example, 10.0 and 12.5 give value 12.5 and volume 2.5. Every
                    // ticker gets the header number as its id.
                    list.add(repo.buildTicker(symbol, name, secondValue, secondValue - firstValue, longValue));
                    count.longValue();
                } else {
                    long parseLong = Long.parseLong(line);
                    counter.a = parseLong;
                }
            }

            @Override
            public Object invoke(Object obj) {
                parseLine((String) obj);
                return e0_2.a;
            }
        });
        // An asset with only the header, or with no lines, yields an empty list.
        return tickers;
    }

    private final Ticker buildTicker(String symbol, String name, float value, float volume, long id) {
        // Type, currency and market are fixed for every commodity ticker.
        return new Ticker(symbol, name, TickerType.COMMODITIES, Currency2.USD, value, id, volume, Market.COMMODITIES, null, null, 0L, null, null, 6144, null);
    }

    @Override
    public h_2 getTickers(List list) {
        return MarketDataProvider.DefaultImpls.getTickers(this, list);
    }

    @Override
    public w_2 getCandles(Ticker ticker, CandleInterval interval, CandleRange range) {
        return MarketDataProvider.DefaultImpls.getCandles(this, ticker, interval, range);
    }

    @Override
    public w_2 getHistory(Ticker ticker, CandleInterval interval, CandleRange range) {
        return MarketDataProvider.DefaultImpls.getHistory(this, ticker, interval, range);
    }

    @Override
    public h_2 getMissingTickers(List missingTickers) {
        s_2.g(missingTickers, "missingTickers");
        // The argument is ignored and the full commodities list is returned.
        return observeTopMarketTickerList(Market.COMMODITIES);
    }

    @Override
    public Object loadTicker(Ticker ticker, d_2 continuation) {
        return MarketDataProvider.DefaultImpls.loadTicker(this, ticker, continuation);
    }

    @Override
    public h_2 observeTopMarketTickerList(Market market) {
        s_2.g(market, "market");
        if (market != Market.COMMODITIES) {
            return MarketDataProvider.DefaultImpls.observeTopMarketTickerList(this, market);
        }
        // Turns the single list load into a stream of one element.
        h_2 flowable = getTopMarketTickerList(market).O();
        s_2.f(flowable, "getTopMarketTickerList(market).toFlowable()");
        return flowable;
    }

    @Override
    public Object loadTickerDetails(Ticker ticker, d_2 continuation) {
        return MarketDataProvider.DefaultImpls.loadTickerDetails(this, ticker, continuation);
    }

    public CommoditiesTickerRepository(Context context) {
        s_2.g(context, "context");
        this.context = context;
        this.assetClass = ProviderType.COMMODITIES;
    }
}
