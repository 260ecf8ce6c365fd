/*
 * Checks the index provider that IndexProviderFactory builds. Observing the INDEX market yields a
 * fixed list of world indices. A quote request for missing tickers returns that same list, and any
 * other market fails with NotSupportedMarketException.
 */
package app.index

import app.market.data.MarketDataProvider
import app.market.data.model.MissingTicker
import com.velleto.galvaro.markets.data.type.Market
import com.velleto.galvaro.markets.exceptions.NotSupportedMarketException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class IndexMarketProviderTest {
    private val indices: MarketDataProvider = IndexProviderFactory.getInstance().get()

    @Test
    fun theWorldIndicesListIsTheAnswerForMissingTickersToo() {
        val list = indices.observeMarket(Market.INDEX).blockingFirst()
        assertEquals(60, list.size)
        assertEquals(listOf("^DAX", "DAX INDEX - GERMANY", "INDICES.^DAX", Market.INDEX),
            list.first { it.symbol == "^DAX" }.let { listOf(it.symbol, it.name, it.id, it.market) })
        // Asked to quote a ticker it lacks, the provider answers with its whole index list instead
        // of a single match, so the two lists compare equal.
        assertEquals(list, indices.observeTickerQuotes(listOf(MissingTicker("INDICES.^SPX", "^SPX"))).blockingFirst())
        assertTrue(runCatching { indices.observeMarket(Market.STOCK).blockingFirst() }.exceptionOrNull() is NotSupportedMarketException)
    }
}
