package app.reports

import portfolios.PortfolioRepository
import transactions.TransactionRepository
import usecases.AnnualUseCase
import usecases.BeginningBalanceUseCase
import usecases.CagrUseCase
import usecases.CashFlowUseCase
import usecases.DividendUseCase
import usecases.EndingBalanceUseCase
import usecases.FeesUseCase
import usecases.MissingPairsUseCase
import usecases.PeriodUseCase
import usecases.ProfitLossUseCase
import usecases.ReturnUseCase
import usecases.TaxUseCase

/** The repositories and figures an annual report is made of. */
class ReportUseCases(
    val portfolioRepository: PortfolioRepository,
    val transactionRepository: TransactionRepository,
    val cashFlow: CashFlowUseCase,
    val dividend: DividendUseCase,
    val fees: FeesUseCase,
    val tax: TaxUseCase,
    val cagr: CagrUseCase,
    val returns: ReturnUseCase,
    val beginningBalance: BeginningBalanceUseCase,
    val endingBalance: EndingBalanceUseCase,
    val missingPairs: MissingPairsUseCase,
    val period: PeriodUseCase,
    val profitLoss: ProfitLossUseCase,
    val annual: AnnualUseCase,
)
