package app.tickers;

import app.currencypairs.TickerListRepo;

import iz.a_2;

import yw.d_2;

/**
 * Every get() builds a new StockListRepo and asks the wrapped provider for its TickerListRepo at
 * that moment.
 */
public final class StockListRepoProvider implements d_2 {
    private final a_2 provider;

    public StockListRepoProvider(a_2 tickerListRepoProvider) {
        this.provider = tickerListRepoProvider;
    }

    public static StockListRepoProvider create(a_2 tickerListRepoProvider) {
        return new StockListRepoProvider(tickerListRepoProvider);
    }

    public static StockListRepo newInstance(TickerListRepo tickerListRepo) {
        return new StockListRepo(tickerListRepo);
    }

    @Override
    public StockListRepo get() {
        // The cast throws ClassCastException if the provider is wired to something other than a
        // TickerListRepo.
        return newInstance((TickerListRepo)this.provider.get());
    }
}
