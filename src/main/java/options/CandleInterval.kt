package options

/** The span of one candle: minutes, an hour, a day, a week, a month. */
enum class CandleInterval {
    M1,
    M5,
    M15,
    M30,
    H1,
    D,
    W,
    M,
}
