package app.cash;

import analytics.CrashReporter;

import iz.a_2;

/**
 * Provider of CashRepository. Every get() builds a new instance with the current crash reporter,
 * and nothing is cached here.
 */
public final class CashRepositoryModule implements yw.d_2 {
    private final a_2 crashesProvider;

    public CashRepositoryModule(a_2 crashesProvider) {
        this.crashesProvider = crashesProvider;
    }

    @Override
    public app.cash.CashRepository get() {
        return provideCashRepository((CrashReporter)this.crashesProvider.get());
    }

    /**
     * Stores the provider only; nothing is resolved until get().
     */
    public static app.cash.CashRepositoryModule create(a_2 provider) {
        app.cash.CashRepositoryModule cashRepositoryModule;
        cashRepositoryModule = new CashRepositoryModule(provider);
        return cashRepositoryModule;
    }

    public static app.cash.CashRepository provideCashRepository(CrashReporter crashReporter) {
        CashRepository cashRepository;
        cashRepository = new CashRepository(crashReporter);
        return cashRepository;
    }

   
}
