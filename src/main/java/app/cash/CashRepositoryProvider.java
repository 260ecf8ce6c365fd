package app.cash;

import app.market.data.MarketDataProvider;

import javax.inject.Provider;

import dagger.internal.Preconditions;

/**
 * Provider that obtains a CashRepository from implProvider on every get() and exposes it through
 * the binder.
 */
public final class CashRepositoryProvider implements dagger.internal.Factory {
    private final CashRepositoryBinder binder;
    private final Provider implProvider;

    public CashRepositoryProvider(CashRepositoryBinder binder, Provider implProvider) {
        this.binder = binder;
        this.implProvider = implProvider;
    }

    @Override
    public MarketDataProvider get() {
        CashRepositoryBinder binder;
        binder = this.binder;
        Object object;
        object = this.implProvider.get();
        object = provideRepository(binder, (CashRepository)object);
        return (MarketDataProvider)object;
    }

    /**
     * The static form lets callers resolve the repository without building a provider instance.
     */
    public static MarketDataProvider provideRepository(CashRepositoryBinder binder, CashRepository impl) {
        MarketDataProvider notNull;
        notNull = (MarketDataProvider)Preconditions.checkNotNullFromProvides(binder.asRepository(impl));
        return notNull;
    }
    /**
     * Stores its arguments only; nothing is resolved until get().
     */
    public static CashRepositoryProvider create(CashRepositoryBinder binder, Provider provider2) {
        CashRepositoryProvider repositoryProvider;
        repositoryProvider = new CashRepositoryProvider(binder, provider2);
        return repositoryProvider;
    }
}
