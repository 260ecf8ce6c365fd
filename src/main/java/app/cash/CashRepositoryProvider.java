/*
 * Dagger factory for the cash data source. On each get call it pulls a CashRepository from the
 * implementation provider and passes it through CashRepositoryBinder, which returns the same
 * object as a MarketDataProvider.
 */
package app.cash;

import app.market.data.MarketDataProvider;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class CashRepositoryProvider implements dagger.internal.Factory {
    private final CashRepositoryBinder binder;
    private final Provider implProvider;

    public CashRepositoryProvider(CashRepositoryBinder binder, Provider implProvider) {
        this.binder = binder;
        this.implProvider = implProvider;
    }

    @Override
    public MarketDataProvider get() {
        return provideRepository(this.binder, (CashRepository) this.implProvider.get());
    }

    public static MarketDataProvider provideRepository(CashRepositoryBinder binder, CashRepository impl) {
        // checkNotNullFromProvides throws if the binding returns null, so a null provider is never
        // handed to injection.
        return Preconditions.checkNotNullFromProvides(binder.asRepository(impl));
    }
    public static CashRepositoryProvider create(CashRepositoryBinder binder, Provider implProvider) {
        return new CashRepositoryProvider(binder, implProvider);
    }
}
