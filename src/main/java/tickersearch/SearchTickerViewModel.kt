package tickersearch

import app.market.data.MarketRepository
import app.market.data.model.SearchItem
import app.screens.BasePresenter
import com.velleto.galvaro.markets.data.type.Market
import com.velleto.galvaro.screens.search.ui.viewmodel.FilterViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.rx2.await
import ticker.Ticker

/**
 * The ticker search: the providers' results for the query typed, in the order of their priority, limited to the market
 * types the user chose (all when none is chosen), and the ticker of the result picked, from the provider that found it.
 */
class SearchTickerViewModel(repositories: List<MarketRepository>, private val filters: FilterViewModel) :
    BasePresenter() {
    private val found = MutableStateFlow<List<SearchItem>>(emptyList())
    private var query = ""
    private var searching: Job? = null
    private val repositories = repositories.sortedBy { it.priority }

    val results: StateFlow<List<SearchItem>> = found

    /** The market types chosen. */
    fun chosenMarkets(): Set<Market> = Market.values().filter { it.name in filters.getFilters() }.toSet()

    /** Searches [query], dropping the search before it; a blank query shows nothing and asks nothing. */
    fun search(query: String) {
        this.query = query
        searching?.cancel()
        if (query.isBlank()) {
            found.value = emptyList()
            return
        }
        searching = launchTask {
            val chosen = chosenMarkets()
            val excluded = if (chosen.isEmpty()) null else Market.values().toSet() - chosen
            found.value = repositories.flatMap { it.search(query.trim(), excluded).firstOrError().await().take(it.maxItems) }
        }
    }

    fun setMarketChosen(market: Market, chosen: Boolean) {
        filters.getFilters().apply { if (chosen) add(market.name) else remove(market.name) }
        filters.saveFilters()
        search(query)
    }

    fun pick(item: SearchItem) = launchAction {
        emit(TickerPicked(repositories.first { it.providerType == item.providerType }.fetchQuote(item).await()))
    }

    class TickerPicked(val ticker: Ticker)
}
