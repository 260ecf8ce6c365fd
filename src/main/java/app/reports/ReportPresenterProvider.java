/*
 * Injection factory that builds a new ReportPresenter from a transaction repository and a
 * ReportUseCases, both obtained from their providers at each get() call.
 */
package app.reports;

import javax.inject.Provider;

import transactions.TransactionRepository;

import dagger.internal.Factory;

public final class ReportPresenterProvider implements Factory {
    private final Provider transactionRepositoryProvider;
    private final Provider reportUseCasesProvider;

    public ReportPresenterProvider(Provider transactionRepositoryProvider, Provider reportUseCasesProvider) {
        this.transactionRepositoryProvider = transactionRepositoryProvider;
        this.reportUseCasesProvider = reportUseCasesProvider;
    }

    public static ReportPresenterProvider create(Provider transactionRepositoryProvider, Provider reportUseCasesProvider) {
        return new ReportPresenterProvider(transactionRepositoryProvider, reportUseCasesProvider);
    }

    public static ReportPresenter newInstance(TransactionRepository transactionRepository, ReportUseCases reportUseCases) {
        return new ReportPresenter(transactionRepository, reportUseCases);
    }

    @Override
    public ReportPresenter get() {
        // The raw providers are cast to the expected types here, so a provider yielding another
        // type fails with ClassCastException at this point rather than when the factory is built.
        return newInstance((TransactionRepository) this.transactionRepositoryProvider.get(), (ReportUseCases) this.reportUseCasesProvider.get());
    }
}
