package usecase

import portfolios.PortfolioRepository
import transactions.TransactionRepository

/** Deletes a portfolio with its transactions. */
class DeletePortfolioUseCase(private val portfolios: PortfolioRepository, private val transactions: TransactionRepository) {
    suspend operator fun invoke(portfolioId: String) {
        transactions.deleteOfPortfolio(portfolioId)
        portfolios.delete(portfolioId)
    }
}
