package usecases

import model.Transaction
import ticker.Ticker
import transactions.TransactionRepository

/** The transactions of a ticker in a portfolio, the latest first: the rows of the holding's transactions. */
class GetTransactionFieldsUseCase(private val transactionRepository: TransactionRepository) {
    suspend fun execute(portfolioId: String, tickerId: String, ticker: Ticker?): List<Transaction> =
        transactionRepository.getTransactions(portfolioId).filter { it.tickerId == tickerId }
            .sortedWith(compareByDescending<Transaction> { it.date }.thenByDescending { it.createdAt })
}

/** Opens a closed position again: the sale that closed it is taken back. */
class ReopenPositionUseCase(private val transactionRepository: TransactionRepository) {
    suspend fun execute(sale: Transaction) = transactionRepository.delete(sale.id)
}
