package options

/** How far back a price history reaches. */
enum class CandleRange {
    DAY,
    WEEK,
    MONTH,
    YEAR,
    ALL,
}
