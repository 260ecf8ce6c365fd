package app.tickers;

import app.currencypairs.TickerListRepo;

import iz.a_2;

import yw.d_2;

/**
 * Every get() builds a new EtfListRepo and asks the wrapped provider for its TickerListRepo at
 * that moment.
 */
public final class EtfListRepoProvider implements d_2 {
    private final a_2 provider;

    public EtfListRepoProvider(a_2 tickerListRepoProvider) {
        this.provider = tickerListRepoProvider;
    }

    public static EtfListRepoProvider create(a_2 tickerListRepoProvider) {
        return new EtfListRepoProvider(tickerListRepoProvider);
    }

    public static EtfListRepo newInstance(TickerListRepo tickerListRepo) {
        return new EtfListRepo(tickerListRepo);
    }

    @Override
    public EtfListRepo get() {
        // The cast throws ClassCastException if the provider is wired to something other than a
        // TickerListRepo.
        return newInstance((TickerListRepo)this.provider.get());
    }
}
