/*
 * Injection factory for ForexList. get() reads a TickerListRepo from the held provider and passes
 * it to newInstance, which constructs a new ForexList around that repo on every call.
 */
package forex;

import app.currencypairs.TickerListRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForexListFactory implements Factory {
    private final Provider repoProvider;

    public ForexListFactory(Provider repoProvider) {
        this.repoProvider = repoProvider;
    }

    public static ForexListFactory create(Provider repoProvider) {
        return new ForexListFactory(repoProvider);
    }

    public static ForexList newInstance(TickerListRepo tickerListRepo) {
        return new ForexList(tickerListRepo);
    }

    @Override
    public ForexList get() {
        return newInstance((TickerListRepo)this.repoProvider.get());
    }
}
