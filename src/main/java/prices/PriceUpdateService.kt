/*
 * Prices the given tickers, saves the result in one database write and then signals listeners that
 * prices changed.
 */
package prices

import app.currencypairs.TickerListRepo
import database.RealmTransactor
import holdings.HoldingsService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import ticker.Ticker

/** Fetches tickers' latest quotes and stores them; each update is announced on [priceUpdates]. */
class PriceUpdateService(private val holdingsService: HoldingsService, private val tickerListRepo: TickerListRepo) {
    /**
     * extraBufferCapacity 1 lets a signal be held when collectors are slow, instead of suspending
     * updatePrices.
     */
    private val updates = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    fun priceUpdates(): Flow<Unit> = updates

    suspend fun updatePrices(tickers: List<Ticker>) {
        val priced = holdingsService.price(tickers)
        RealmTransactor.write { tickerListRepo.save(it, priced) }
        updates.emit(Unit)
    }
}
