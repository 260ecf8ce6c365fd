/*
 * Market data provider for stock indices that serves a fixed, built-in list of index tickers.
 * Every entry is a "code;title" string that parseIndexTicker turns into a Ticker with undefined
 * currency and the INDEX market. observeMarket returns that list only for Market.INDEX, and
 * observeTickerQuotes reuses it. Candles, quotes and ticker info fall through to the interface's
 * default implementations.
 */
package app.index;

import app.market.data.MarketDataProvider;

import com.velleto.galvaro.markets.data.type.Market;

import currency.Currency;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.text.StringsKt;

import options.CandleInterval;
import options.CandleRange;
import options.ProviderType;

import ticker.Ticker;

public final class IndexMarketProvider implements MarketDataProvider {
    private final ProviderType providerType = ProviderType.INDICES;

    // Parses a "code;title" entry into an index ticker
    private final Ticker parseIndexTicker(String tickerCode) {
        // A limit of 0 means no limit, so "^SPX;S&P 500 - U.S." yields ["^SPX", "S&P 500 - U.S."].
        // A title that itself contains ';' would be cut at that point.
        List<String> elements = StringsKt.split(tickerCode, new String[]{";"}, false, 0);
        String code = elements.get(0);
        // An entry without ';' gives a one-element list, and this get throws
        // IndexOutOfBoundsException.
        String title = elements.get(1);
        // exchange and key are left at their defaults
        return new Ticker(code, title, ProviderType.INDICES, Currency.UNDEFINED, 0.0F, 0L, 0.0F, Market.INDEX,
                null, null, 0L);
    }

    @Override
    public Flowable observeAllQuotes(List list) {
        // Quotes for the given list come from the interface's default behaviour, not from the
        // built-in index list.
        return MarketDataProvider.DefaultImpls.observeAllQuotes(this, list);
    }

    @Override
    public Single getCandles(Ticker ticker, CandleRange range, CandleInterval interval) {
        // Candle history is not provided here; the interface default decides the result.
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
    public ProviderType getProviderType() {
        return providerType;
    }

    @Override
    public Flowable observeMarket(Market market) {
        // Only the INDEX market is served from the fixed list; every other market takes the
        // default path below.
        if (market == Market.INDEX) {
            // fromCallable builds the list anew on each subscription, then emits it as a single
            // item and completes. Order follows the source: Asia Pacific, then Europe, then
            // Americas.
            return Flowable.fromCallable(() -> CollectionsKt.listOf(new Ticker[]{
                    // Asia Pacific
                    parseIndexTicker("^AOR;ALL ORDINARIES INDEX - AUSTRALIA"),
                    parseIndexTicker("^HSI;HANG SENG INDEX - HONG KONG"),
                    parseIndexTicker("^JCI;JAKARTA COMPOSITE INDEX - INDONESIA"),
                    parseIndexTicker("^KLCI;KUALA LUMPUR COMPOSITE INDEX - MALAYSIA"),
                    parseIndexTicker("^KOSPI;KOSPI INDEX - SOUTH KOREA"),
                    parseIndexTicker("^NKX;NIKKEI 225 - JAPAN"),
                    parseIndexTicker("^NZ50;NZX 50 - NEW ZEALAND"),
                    parseIndexTicker("^PSEI;PSEI INDEX - PHILIPPINES"),
                    parseIndexTicker("^SET;SET INDEX - THAILAND"),
                    parseIndexTicker("^SHBS;SHANGHAI B-SHARE INDEX - CHINA"),
                    parseIndexTicker("^SHC;SHANGHAI COMPOSITE INDEX - CHINA"),
                    parseIndexTicker("^SNX;SENSEX 30 INDEX - INDIA"),
                    parseIndexTicker("^STI;STRAITS TIMES INDEX - SINGAPORE"),
                    parseIndexTicker("^TWSE;TAIEX INDEX - TAIWAN"),
                    // Europe
                    parseIndexTicker("A5.C;ATX INDEX CASH"),
                    parseIndexTicker("^AEX;AEX INDEX - NETHERLANDS"),
                    parseIndexTicker("^ATH;ATHEX COMPOSITE INDEX - GREECE"),
                    parseIndexTicker("^BEL20;BEL 20 - BELGIUM"),
                    parseIndexTicker("^BET;BET INDEX - ROMANIA"),
                    parseIndexTicker("^BUX;BUX INDEX - HUNGARY"),
                    parseIndexTicker("^CAC;CAC 40 - FRANCE"),
                    parseIndexTicker("^DAX;DAX INDEX - GERMANY"),
                    parseIndexTicker("^FMIB;FTSE MIB INDEX - ITALY"),
                    parseIndexTicker("^FTM;FTSE 250 - UNITED KINGDOM"),
                    parseIndexTicker("^HEX;OMX HELSINKI INDEX - FINLAND"),
                    parseIndexTicker("^IBEX;IBEX INDEX - SPAIN"),
                    parseIndexTicker("^ICEX;OMX ICELAND ALL SHARE INDEX - ICELAND"),
                    parseIndexTicker("^MDAX;MDAX - GERMANY"),
                    parseIndexTicker("^MOEX;MOEX INDEX - RUSSIA"),
                    parseIndexTicker("^OMXR;OMX RIGA INDEX - LATVIA"),
                    parseIndexTicker("^OMXS;OMX STOCKHOLM 30 INDEX - SWEDEN"),
                    parseIndexTicker("^OMXT;OMX TALLINN INDEX - ESTONIA"),
                    parseIndexTicker("^OMXV;OMX VILNIUS INDEX - LITHUANIA"),
                    parseIndexTicker("^OSEAX;OSE ALL SHARE INDEX - NORWAY"),
                    parseIndexTicker("^PSI20;PSI 20 INDEX - PORTUGAL"),
                    parseIndexTicker("^PX;PX INDEX - CZECH"),
                    parseIndexTicker("^RTS;RTS INDEX USD - RUSSIA"),
                    parseIndexTicker("^SAX;SAX INDEX - SLOVAKIA"),
                    parseIndexTicker("^SDXP;SDAX - GERMANY"),
                    parseIndexTicker("^SMI;SWISS MARKET INDEX - SWISS"),
                    parseIndexTicker("^SOFIX;SOFIX INDEX - BULGARIA"),
                    parseIndexTicker("^TDXP;TECDAX - GERMANY"),
                    parseIndexTicker("^UKX;UK 100 CFD - UNITED KINGDOM"),
                    parseIndexTicker("^UX;UX INDEX - UKRAINE"),
                    parseIndexTicker("WIG20;WIG20"),
                    parseIndexTicker("^XU100;XU100 - TURKEY"),
                    // Americas
                    parseIndexTicker("^BVP;BOVESPA INDEX - BRAZIL"),
                    parseIndexTicker("^DJC;DOW JONES COMPOSITE - U.S."),
                    parseIndexTicker("^DJI;DOW JONES INDUSTRIAL - U.S."),
                    parseIndexTicker("^DJT;DOW JONES TRANSPORTATION - U.S."),
                    parseIndexTicker("^DJU;DOW JONES UTILITIES - U.S."),
                    parseIndexTicker("^IPC;MEXICAN BOLSA INDEX - MEXICO"),
                    parseIndexTicker("^IPSA;IPSA INDEX - CHILE"),
                    parseIndexTicker("^MRV;MERVAL INDEX - ARGENTINA"),
                    parseIndexTicker("^NDQ;NASDAQ COMPOSITE - U.S."),
                    parseIndexTicker("^NDX;NASDAQ 100 - U.S."),
                    parseIndexTicker("^SPX;S&P 500 - U.S."),
                    parseIndexTicker("^TSX;S&P/TSX COMPOSITE INDEX - CANADA"),
                    parseIndexTicker("^CRY;CRB COMMODITY INDEX"),
                    parseIndexTicker("QR.F;Russell 2000 E-Mini")
            }));
        }
        // Non-index markets get whatever the interface default returns.
        return MarketDataProvider.DefaultImpls.observeMarket(this, market);
    }

    @Override
    public Object fetchLatestCandle(Ticker ticker, Continuation continuation) {
        // The latest candle is not fetched here either; the default implementation handles it.
        return MarketDataProvider.DefaultImpls.fetchLatestCandle(this, ticker, continuation);
    }

    @Override
    public Flowable observeTickerQuotes(List missingTickers) {
        // missingTickers is ignored; callers always get the whole index list, whatever tickers
        // they asked for.
        return observeMarket(Market.INDEX);
    }
}
