package usecases

import app.items.AdResult
import fields.HeaderField
import fields.UiField
import io.reactivex.Single
import ticker.Ticker

/** The rows of the missing prices: each ticker's name over its years without a price, earliest first. */
class GetTickerYearFieldsUseCase {
    fun execute(tickerYears: Map<Ticker, Collection<Int>>): Single<List<AdResult>> = Single.fromCallable {
        tickerYears.filterValues { it.isNotEmpty() }.flatMap { (ticker, years) ->
            listOf(HeaderField(ticker.id, ticker.name)) + years.sorted().map { UiField(ticker, it) }
        }
    }
}
