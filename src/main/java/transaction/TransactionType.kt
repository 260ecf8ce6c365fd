package transaction

/** What a transaction does. */
enum class TransactionType {
    BUY,
    SELL,
    DIVIDEND,
    ACCRUED_INT,
    EXCHANGE,
}
