/*
 * Builds a screener scan request, posts it through the Retrofit ScannerApi and turns each row's
 * positional column values into Ticker objects. The request classes mirror the JSON body, and the
 * order of COLUMNS fixes which index the mapper reads for each value.
 */
package app.tradingview

import app.market.model.ScreenerCountry
import com.velleto.galvaro.markets.data.type.Market
import currency.Currency
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import ticker.Ticker

/** A market's tickers from TradingView's stock screener. */
class TradingViewProvider(private val api: ScannerApi) {
    /** The first [limit] stocks (ETFs: funds) of [region]'s market in [country]'s screener, sorted as asked. */
    @JvmOverloads
    fun getTickers(
        country: ScreenerCountry,
        market: Market,
        region: TradingViewRegion,
        sortField: SortField,
        sortOrder: SortOrder,
        limit: Int = 100,
    ): Single<List<Ticker>> {
        // ETFs are filtered by the screener's fund type, and every other market by stock.
        val type = if (market == Market.ETF) "fund" else "stock"
        // The range pair is start and end, so the default asks for rows 0 to 100 of the sorted
        // result.
        val request = ScanRequest(listOf(ScanFilter("type", "equal", type)), listOf(region.value), COLUMNS,
            ScanSort(sortField.value, sortOrder.value), listOf(0, limit))
        // A single timestamp serves every row, as both the quote time and the fetch time.
        return api.scan(country.path, request).map { response ->
            val now = System.currentTimeMillis()
            // Indices follow COLUMNS: 0 name, 1 description, 2 close, 3 change_abs, 4 currency. A
            // null or differently typed value makes the cast throw, and an unknown currency code
            // makes valueOf throw, which fails the Single.
            response.data.map { row ->
                val close = row.d[2] as Double
                val change = row.d[3] as Double
                // The previous close is derived: close 105.0 with change 5.0 gives 100.0. The
                // exchange is the text before the colon, so "XETR:SAP" gives "XETR".
                Ticker(row.d[0] as String, row.d[1] as String, country.providerType, Currency.valueOf(row.d[4] as String),
                    close.toFloat(), now, change.toFloat(), market, null, (close - change).toFloat(), now, row.s.substringBefore(':'))
            }
        }
    }

    private companion object {
        /**
         * Reordering these breaks the indexed reads in getTickers.
         */
        val COLUMNS = listOf("name", "description", "close", "change_abs", "currency")
    }
}

/** TradingView's screener: the rows that pass a request's filter, with the columns it asks. */
interface ScannerApi {
    /**
     * The country's path is placed in the URL before /scan.
     */
    @POST("{country}/scan")
    fun scan(@Path("country") country: String, @Body request: ScanRequest): Single<ScanResponse>
}

class ScanRequest(val filter: List<ScanFilter>, val markets: List<String>, val columns: List<String>, val sort: ScanSort,
    val range: List<Int>)

class ScanFilter(val left: String, val operation: String, val right: String)

class ScanSort(val sortBy: String, val sortOrder: String)

/** A row: the ticker ("XETR:SAP") and its columns' values. */
class ScanResponse(val data: List<ScanRow>)

class ScanRow(val s: String, val d: List<Any?>)

/**
 * The enum value is the string sent in the request's markets list.
 */
enum class TradingViewRegion(val value: String) {
    GERMANY("germany"),
}

enum class SortField(val value: String) {
    NAME("name"),
}

enum class SortOrder(val value: String) {
    ASC("asc"),
}
