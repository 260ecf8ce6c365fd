package holdings

/** Marks a holding to be made up again from its transactions. */
class InvalidateHoldingUseCase {
    /** The holdings are made up from the stored transactions at each read ([HoldingsService]), so none is kept to drop. */
    operator fun invoke(portfolioId: String, symbol: String) = Unit

    suspend fun execute(portfolioId: String, tickerId: String) = invoke(portfolioId, tickerId)
}
