package app.exchange

import app.cash.CashPositions
import app.ids.IdGenerator
import currency.Currency
import holdings.InvalidateHoldingUseCase
import model.Transaction
import transaction.TransactionType
import transactions.TransactionRepository

class CurrencyExchangeUseCase(
    private val transactionRepo: TransactionRepository,
    private val invalidateHoldingUseCase: InvalidateHoldingUseCase,
) {
    /**
     * Records one exchange as two EXCHANGE-typed cash transactions sharing the same timestamp, each
     * at a price of 1: the from leg takes its amount out of the from cash, the to leg adds its own.
     */
    suspend fun exchange(
        portfolioId: String,
        from: Currency,
        fromAmount: Float,
        to: Currency,
        toAmount: Float,
        timestamp: Long,
    ) {
        val fromHoldingId = IdGenerator.nextId()
        // Two fresh ids are joined both ways, e.g. "a_b" for the from leg and "b_a" for the to
        // leg, so each leg's id holds the other's.
        val toHoldingId = IdGenerator.nextId()
        val fromPosition = CashPositions.INSTANCE.createPosition(from)
        val toPosition = CashPositions.INSTANCE.createPosition(to)

        // Both legs use the same pair of generated ids, in opposite order.
        val fromTransaction = Transaction(
            id = fromHoldingId + "_" + toHoldingId,
            portfolioId = portfolioId,
            tickerId = fromPosition.id,
            type = TransactionType.EXCHANGE,
            date = timestamp,
            amount = -fromAmount,
            price = 1f,
            fee = 0f,
        )

        val toTransaction = Transaction(
            id = toHoldingId + "_" + fromHoldingId,
            portfolioId = portfolioId,
            tickerId = toPosition.id,
            type = TransactionType.EXCHANGE,
            date = timestamp,
            amount = toAmount,
            price = 1f,
            fee = 0f,
        )

        // Both legs go in one call. Invalidation runs only after it, so each symbol is refreshed
        // with both rows stored.
        transactionRepo.put(listOf(fromTransaction, toTransaction))
        // The legs touch two different cash symbols, so each is invalidated separately.
        invalidateHoldingUseCase(portfolioId, fromPosition.symbol)
        invalidateHoldingUseCase(portfolioId, toPosition.symbol)
    }

    companion object
}
