package app.market.data;

import iy.w_2;

import java.util.List;

import options.CandleInterval;

import pz.d_2;

import quotes.CurrencyPair;

public interface TickerInfoProvider {
    Object fetchTickerInfo(d_2 continuation);

    w_2 observeCandles(CurrencyPair currencyPair, CandleInterval candleInterval);

    /**
     * Takes a plain List; the element type is not stated here.
     */
    w_2 observeQuotes(List list);
}
