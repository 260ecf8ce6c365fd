/*
 * Dagger factory that builds a new StockListRepo on each get, passing it the TickerListRepo taken
 * from the injected provider. newInstance does the same from a TickerListRepo already in hand.
 */
package app.tickers;

import app.currencypairs.TickerListRepo;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class StockListRepoProvider implements Factory {
    private final Provider tickerListRepoProvider;

    public StockListRepoProvider(Provider tickerListRepoProvider) {
        this.tickerListRepoProvider = tickerListRepoProvider;
    }

    public static StockListRepoProvider create(Provider tickerListRepoProvider) {
        return new StockListRepoProvider(tickerListRepoProvider);
    }

    public static StockListRepo newInstance(TickerListRepo tickerListRepo) {
        return new StockListRepo(tickerListRepo);
    }

    @Override
    public StockListRepo get() {
        return newInstance((TickerListRepo)this.tickerListRepoProvider.get());
    }
}
