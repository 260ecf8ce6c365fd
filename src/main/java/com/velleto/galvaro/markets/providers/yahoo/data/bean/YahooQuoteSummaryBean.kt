/*
 * JSON shape of Yahoo's quote-summary answer: a list of results, each holding the key-statistics
 * and calendar-events modules.
 */
package com.velleto.galvaro.markets.providers.yahoo.data.bean

/** The quote summary's two modules the app asks for; dates in seconds. */
class YahooQuoteSummaryBean(val quoteSummary: QuoteSummary) {
    class QuoteSummary(val result: List<Result>)

    /**
     * Either module is null when the answer leaves it out.
     */
    class Result(val defaultKeyStatistics: KeyStatistics?, val calendarEvents: CalendarEvents?)

    class KeyStatistics(
        val lastDividendValue: Float?,
        val enterpriseValue: Float?,
        val enterpriseToRevenue: Float?,
        val enterpriseToEbitda: Float?,
        val forwardPE: Float?,
        val trailingEps: Float?,
        val beta: Float?,
    )

    class CalendarEvents(val dividendDate: Long?, val exDividendDate: Long?)
}
