package app.exchange

import app.cash.CashPositions
import app.holding.Fees
import app.holding.Holding
import app.ids.IdGenerator
import app.invalidation.InvalidateHoldingUseCase
import app.repository.TransactionRepository
import app.transaction.TransactionType
import com.velleto.galvaro.markets.data.type.AssetType
import com.velleto.galvaro.markets.data.type.Currency

class CurrencyExchangeUseCase(
    private val transactionRepo: TransactionRepository,
    private val invalidateHoldingUseCase: InvalidateHoldingUseCase,
) {
    /**
     * Records one exchange as two EXCHANGE-typed cash holdings sharing the same timestamp. The
     * from leg is priced buy 1 and sell 0, and the to leg the reverse.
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
        val fromPosition = CashPositions.createPosition(from)
        val toPosition = CashPositions.createPosition(to)

        // Both legs use the same pair of generated ids, in opposite order.
        val fromHolding = Holding(
            id = fromHoldingId + "_" + toHoldingId,
            symbol = fromPosition.symbol,
            portfolioId = portfolioId,
            positionType = AssetType.CASH,
            name = fromPosition.name,
            quantity = fromAmount,
            buyPrice = 1f,
            buyDate = timestamp,
            sellPrice = 0f,
            sellDate = timestamp,
            currency = from,
            commission = 0f,
            buyFees = Fees(),
            sellFees = Fees(),
            TransactionType.EXCHANGE
        )

        val toHolding = Holding(
            id = toHoldingId + "_" + fromHoldingId,
            symbol = toPosition.symbol,
            portfolioId = portfolioId,
            positionType = AssetType.CASH,
            name = toPosition.name,
            quantity = toAmount,
            buyPrice = 0f,
            buyDate = timestamp,
            sellPrice = 1f,
            sellDate = timestamp,
            currency = to,
            commission = 0f,
            buyFees = Fees(),
            sellFees = Fees(),
            TransactionType.EXCHANGE
        )

        // Both legs go in one call. Invalidation runs only after it, so each symbol is refreshed
        // with both rows stored.
        transactionRepo.insertHoldings(arrayOf(fromHolding, toHolding))
        // The legs touch two different cash symbols, so each is invalidated separately.
        invalidateHoldingUseCase(portfolioId, fromPosition.symbol)
        invalidateHoldingUseCase(portfolioId, toPosition.symbol)
    }

    companion object
}
