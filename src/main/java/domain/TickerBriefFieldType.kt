package domain

/** The rows of a ticker's brief that a tap acts on, by ordinal. */
enum class TickerBriefFieldType {
    PAYOUTS_HEAD,
}
