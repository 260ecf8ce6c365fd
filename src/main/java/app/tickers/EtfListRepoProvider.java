/*
 * Dagger factory that builds a new EtfListRepo on each get, passing it the TickerListRepo taken
 * from the injected provider. newInstance does the same from a TickerListRepo already in hand.
 */
package app.tickers;

import app.currencypairs.TickerListRepo;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class EtfListRepoProvider implements Factory {
    private final Provider tickerListRepoProvider;

    public EtfListRepoProvider(Provider tickerListRepoProvider) {
        this.tickerListRepoProvider = tickerListRepoProvider;
    }

    public static EtfListRepoProvider create(Provider tickerListRepoProvider) {
        return new EtfListRepoProvider(tickerListRepoProvider);
    }

    public static EtfListRepo newInstance(TickerListRepo tickerListRepo) {
        return new EtfListRepo(tickerListRepo);
    }

    @Override
    public EtfListRepo get() {
        return newInstance((TickerListRepo)this.tickerListRepoProvider.get());
    }
}
