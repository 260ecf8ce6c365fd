/*
 * Injection factory that assembles a ReportUseCases from fourteen dependencies: the portfolio and
 * transaction repositories plus twelve use cases. The use cases cover cash flow, dividends, fees,
 * tax, CAGR, return, beginning and ending balance, missing pairs, period, profit/loss and annual
 * figures. The factory only stores providers. Each get() call asks every provider for a value at
 * that moment and passes the values straight to the ReportUseCases constructor, so whether
 * dependencies are shared between calls depends on how each provider is scoped.
 */
package app.reports;

import portfolios.PortfolioRepository;

import javax.inject.Provider;

import transactions.TransactionRepository;

import usecases.AnnualUseCase;
import usecases.BeginningBalanceUseCase;
import usecases.CagrUseCase;
import usecases.CashFlowUseCase;
import usecases.DividendUseCase;
import usecases.EndingBalanceUseCase;
import usecases.FeesUseCase;
import usecases.MissingPairsUseCase;
import usecases.PeriodUseCase;
import usecases.ProfitLossUseCase;
import usecases.ReturnUseCase;
import usecases.TaxUseCase;

import dagger.internal.Factory;

public final class ReportUseCasesProvider implements Factory {
    /**
     * One raw Provider per constructor parameter of ReportUseCases. The fields carry no type
     * information, so the matching types are enforced only by the casts in get().
     */
    private final Provider portfolioRepositoryProvider;
    private final Provider transactionRepositoryProvider;
    private final Provider cashFlowUseCaseProvider;
    private final Provider dividendUseCaseProvider;
    private final Provider feesUseCaseProvider;
    private final Provider taxUseCaseProvider;
    private final Provider cagrUseCaseProvider;
    private final Provider returnUseCaseProvider;
    private final Provider beginningBalanceUseCaseProvider;
    private final Provider endingBalanceUseCaseProvider;
    private final Provider missingPairsUseCaseProvider;
    private final Provider periodUseCaseProvider;
    private final Provider profitLossUseCaseProvider;
    private final Provider annualUseCaseProvider;

    /**
     * Providers are kept exactly as passed, without null checks; a null provider surfaces only as
     * a NullPointerException when get() calls it.
     */
    public ReportUseCasesProvider(Provider portfolioRepositoryProvider, Provider transactionRepositoryProvider, Provider cashFlowUseCaseProvider, Provider dividendUseCaseProvider, Provider feesUseCaseProvider, Provider taxUseCaseProvider, Provider cagrUseCaseProvider, Provider returnUseCaseProvider, Provider beginningBalanceUseCaseProvider, Provider endingBalanceUseCaseProvider, Provider missingPairsUseCaseProvider, Provider periodUseCaseProvider, Provider profitLossUseCaseProvider, Provider annualUseCaseProvider) {
        this.portfolioRepositoryProvider = portfolioRepositoryProvider;
        this.transactionRepositoryProvider = transactionRepositoryProvider;
        this.cashFlowUseCaseProvider = cashFlowUseCaseProvider;
        this.dividendUseCaseProvider = dividendUseCaseProvider;
        this.feesUseCaseProvider = feesUseCaseProvider;
        this.taxUseCaseProvider = taxUseCaseProvider;
        this.cagrUseCaseProvider = cagrUseCaseProvider;
        this.returnUseCaseProvider = returnUseCaseProvider;
        this.beginningBalanceUseCaseProvider = beginningBalanceUseCaseProvider;
        this.endingBalanceUseCaseProvider = endingBalanceUseCaseProvider;
        this.missingPairsUseCaseProvider = missingPairsUseCaseProvider;
        this.periodUseCaseProvider = periodUseCaseProvider;
        this.profitLossUseCaseProvider = profitLossUseCaseProvider;
        this.annualUseCaseProvider = annualUseCaseProvider;
    }

    /**
     * Static alternative to the constructor, taking the same fourteen providers in the same order.
     */
    public static ReportUseCasesProvider create(Provider portfolioRepositoryProvider, Provider transactionRepositoryProvider, Provider cashFlowUseCaseProvider, Provider dividendUseCaseProvider, Provider feesUseCaseProvider, Provider taxUseCaseProvider, Provider cagrUseCaseProvider, Provider returnUseCaseProvider, Provider beginningBalanceUseCaseProvider, Provider endingBalanceUseCaseProvider, Provider missingPairsUseCaseProvider, Provider periodUseCaseProvider, Provider profitLossUseCaseProvider, Provider annualUseCaseProvider) {
        return new ReportUseCasesProvider(portfolioRepositoryProvider, transactionRepositoryProvider, cashFlowUseCaseProvider, dividendUseCaseProvider, feesUseCaseProvider, taxUseCaseProvider, cagrUseCaseProvider, returnUseCaseProvider, beginningBalanceUseCaseProvider, endingBalanceUseCaseProvider, missingPairsUseCaseProvider, periodUseCaseProvider, profitLossUseCaseProvider, annualUseCaseProvider);
    }

    /**
     * Builds directly from already resolved dependencies, for callers that do not go through
     * providers. The parameters follow the ReportUseCases constructor one for one.
     */
    public static ReportUseCases newInstance(PortfolioRepository portfolioRepository, TransactionRepository transactionRepository, CashFlowUseCase cashFlowUseCase, DividendUseCase dividendUseCase, FeesUseCase feesUseCase, TaxUseCase taxUseCase, CagrUseCase cagrUseCase, ReturnUseCase returnUseCase, BeginningBalanceUseCase beginningBalanceUseCase, EndingBalanceUseCase endingBalanceUseCase, MissingPairsUseCase missingPairsUseCase, PeriodUseCase periodUseCase, ProfitLossUseCase profitLossUseCase, AnnualUseCase annualUseCase) {
        return new ReportUseCases(portfolioRepository, transactionRepository, cashFlowUseCase, dividendUseCase, feesUseCase, taxUseCase, cagrUseCase, returnUseCase, beginningBalanceUseCase, endingBalanceUseCase, missingPairsUseCase, periodUseCase, profitLossUseCase, annualUseCase);
    }

    @Override
    public ReportUseCases get() {
        // Every provider is queried once per call, in field order from the portfolio repository to
        // the annual use case. If any provider throws, no ReportUseCases is built and the
        // exception propagates. A provider that supplies an object of the wrong type fails at its
        // cast with ClassCastException.
        return newInstance((PortfolioRepository) this.portfolioRepositoryProvider.get(), (TransactionRepository) this.transactionRepositoryProvider.get(), (CashFlowUseCase) this.cashFlowUseCaseProvider.get(), (DividendUseCase) this.dividendUseCaseProvider.get(), (FeesUseCase) this.feesUseCaseProvider.get(), (TaxUseCase) this.taxUseCaseProvider.get(), (CagrUseCase) this.cagrUseCaseProvider.get(), (ReturnUseCase) this.returnUseCaseProvider.get(), (BeginningBalanceUseCase) this.beginningBalanceUseCaseProvider.get(), (EndingBalanceUseCase) this.endingBalanceUseCaseProvider.get(), (MissingPairsUseCase) this.missingPairsUseCaseProvider.get(), (PeriodUseCase) this.periodUseCaseProvider.get(), (ProfitLossUseCase) this.profitLossUseCaseProvider.get(), (AnnualUseCase) this.annualUseCaseProvider.get());
    }
}
