package operations

import app.ids.IdGenerator
import model.Transaction
import transactions.TransactionRepository

/** Stores a transaction, a new one or over the stored one of its id. */
class SaveTransactionUseCase(private val transactionRepository: TransactionRepository) {
    suspend fun execute(transaction: Transaction) = transactionRepository.put(listOf(transaction))
}

class DeleteTransactionUseCase(private val transactionRepository: TransactionRepository) {
    suspend fun execute(id: String, portfolioId: String, tickerId: String) = transactionRepository.delete(id)
}

/** Moves a transaction, with its values, to another portfolio. */
class MoveTransactionUseCase(private val transactionRepository: TransactionRepository) {
    suspend fun execute(transaction: Transaction, portfolioId: String) {
        if (portfolioId == transaction.portfolioId) return
        transactionRepository.put(listOf(transaction.copy(portfolioId = portfolioId)))
    }
}

/** Stores a copy of a transaction under a new id, on its own date or today's. */
class DuplicateTransactionUseCase(private val transactionRepository: TransactionRepository) {
    suspend fun execute(transaction: Transaction, useOriginalDate: Boolean) {
        val now = System.currentTimeMillis()
        val date = if (useOriginalDate) transaction.date else now
        transactionRepository.put(listOf(transaction.copy(id = IdGenerator.nextId(), date = date, createdAt = now)))
    }
}
