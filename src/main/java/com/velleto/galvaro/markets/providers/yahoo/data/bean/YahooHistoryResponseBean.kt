package com.velleto.galvaro.markets.providers.yahoo.data.bean

/** A symbol's chart: one timestamp (seconds) per row of prices, and the events asked for, by type and time. */
class YahooHistoryResponseBean(val chart: Chart) {
    class Chart(val result: List<Result>)

    class Result(
        val timestamp: List<Long>?,
        val indicators: Indicators,
        val events: Map<String, Map<String, Event>>?,
    )

    class Indicators(val quote: List<Quote>)

    class Quote(
        val open: List<Float?>,
        val high: List<Float?>,
        val low: List<Float?>,
        val close: List<Float?>,
        val volume: List<Long?>,
    )

    /** A dividend: [amount] paid per share on [date] (seconds). */
    class Event(val amount: Float, val date: Long)
}
