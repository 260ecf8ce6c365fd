package usecase

import io.reactivex.Completable
import kotlinx.coroutines.rx2.rxCompletable
import portfolios.PortfolioRepository
import transactions.TransactionRepository

/** Deletes a portfolio with its transactions. */
class DeletePortfolioUseCase(private val portfolios: PortfolioRepository, private val transactions: TransactionRepository) {
    suspend operator fun invoke(portfolioId: String) {
        transactions.deleteOfPortfolio(portfolioId)
        portfolios.delete(portfolioId)
    }

    /** The cloud sync's deletion: [forGood] leaves no deletion mark, as the cloud no longer holds the portfolio. */
    fun delete(portfolioId: String, forGood: Boolean): Completable = rxCompletable {
        if (forGood) {
            transactions.deleteOfPortfolio(portfolioId)
            portfolios.remove(portfolioId)
        } else invoke(portfolioId)
    }
}
