package holdings

/** Marks a holding to be made up again from its transactions. */
class InvalidateHoldingUseCase {
    /** Nothing is kept to mark: every holding is made up afresh from its transactions each time it is read. */
    suspend fun execute(portfolioId: String, tickerId: String) {}
}
