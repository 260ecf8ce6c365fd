package app.market.data

import app.market.data.model.SearchItem
import com.velleto.galvaro.markets.data.type.Market
import io.reactivex.Flowable
import io.reactivex.Single
import options.ProviderType
import ticker.Ticker

/** A provider the ticker search asks: its results for a query, then the ticker of the result picked. */
interface MarketRepository {
    val priority: Priority

    /** The provider of the tickers it finds: the one whose search result is picked answers for it. */
    val providerType: ProviderType

    /** How many of its results the search shows. */
    val maxItems: Int

    fun search(query: String, excludedMarkets: Set<Market>?): Flowable<List<SearchItem>>

    fun fetchQuote(searchItem: SearchItem): Single<Ticker>

    enum class Priority {
        PRIMARY,
        SECONDARY,
    }
}
