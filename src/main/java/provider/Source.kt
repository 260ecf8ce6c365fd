package provider

import holdings.HoldingRepository
import portfolios.PortfolioRepository
import transactions.TransactionRepository

/** The stores an import reads and writes. */
class Source(
    val holdingRepository: HoldingRepository,
    val transactionRepository: TransactionRepository,
    val portfolioRepository: PortfolioRepository,
)
