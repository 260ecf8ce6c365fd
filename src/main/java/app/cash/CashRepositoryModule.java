/*
 * Dagger factory that builds a new CashRepository on each get call. It takes the CrashReporter
 * from the held provider, and the static provideCashRepository performs the construction.
 */
package app.cash;

import analytics.CrashReporter;

import javax.inject.Provider;

public final class CashRepositoryModule implements dagger.internal.Factory {
    private final Provider crashesProvider;

    public CashRepositoryModule(Provider crashesProvider) {
        this.crashesProvider = crashesProvider;
    }

    @Override
    public app.cash.CashRepository get() {
        // The provider's value is cast to CrashReporter, so a value of any other type throws
        // ClassCastException here.
        return provideCashRepository((CrashReporter)this.crashesProvider.get());
    }

    public static app.cash.CashRepositoryModule create(Provider crashesProvider) {
        return new CashRepositoryModule(crashesProvider);
    }

    public static app.cash.CashRepository provideCashRepository(CrashReporter crashReporter) {
        return new CashRepository(crashReporter);
    }

   
}
