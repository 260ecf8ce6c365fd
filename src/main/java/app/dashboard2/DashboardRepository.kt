/*
 * Keeps dashboard entries in Realm, each linking one aggregate portfolio, portfolio or ticker
 * looked up by id and keyed by a composite id of a type prefix plus that id. Every write runs
 * inside RealmTransactor.write, and inserts and deletions then emit a Unit on a shared flow so
 * collectors can reload, while order and size changes emit nothing. Order values are kept at steps
 * of 1000: inserts append after the last entry, and moves and deletions call renumber to restore
 * 1000, 2000, 3000 in the current sort order.
 */
package app.dashboard2

import com.velleto.galvaro.storage.data.entity.DashboardEntity

import io.realm.Realm

import app.common.models.CellSize
import app.common.models.DashboardSlot

import concurrency.asyncCompletion
import concurrency.asyncResult

import dashboard.DashboardStore

import database.RealmTransactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

import mapping.DashboardMapper

import portfolios.AggregateKey
import model.Portfolio

import storage.queries.aggPortfolioQuery
import storage.queries.portfolioQuery
import storage.queries.queryDashboard
import storage.queries.tickerQuery

import ticker.Ticker

class DashboardRepository : DashboardStore {

    /**
     * With no replay, a signal sent while nobody collects is lost; the single extra buffer slot
     * lets tryEmit return without suspending.
     */
    private val events = MutableSharedFlow<Unit>(replay = 0, extraBufferCapacity = 1)

    private val eventFlow: Flow<Unit> = events

    override suspend fun insertAgg(portfolio: AggregateKey) {
        // When no aggregate with this id exists nothing is written, but the event below is still
        // emitted.
        RealmTransactor.write { realm ->
            realm.aggPortfolioQuery.equalTo("id", portfolio.id).findFirst()?.let { agg ->
                insert(
                    realm,
                    DashboardEntity(
                        compositeId = aggKey(portfolio),
                        aggPortfolio = agg,
                        size = CellSize.CELL_4.size
                    )
                )
            }
        }
        events.tryEmit(Unit)
    }

    override suspend fun hasAgg(portfolio: AggregateKey): Boolean = queryExists(aggKey(portfolio))

    override suspend fun deleteAgg(portfolio: AggregateKey) {
        deleteByCompositeIds(aggKey(portfolio))
    }

    fun getEventFlow(): Flow<Unit> = eventFlow

    fun insertPortfolioAsync(portfolio: Portfolio, size: CellSize = CellSize.CELL_2) = asyncCompletion { insertPortfolio(portfolio, size) }
    fun hasPortfolioAsync(portfolio: Portfolio) = asyncResult { queryExists(portfolioKey(portfolio)) }

    suspend fun insertPortfolio(portfolio: Portfolio, size: CellSize = CellSize.CELL_2) {
        RealmTransactor.write { realm ->
            realm.portfolioQuery.equalTo("id", portfolio.id).findFirst()?.let { entity ->
                insert(
                    realm,
                    DashboardEntity(
                        compositeId = portfolioKey(portfolio),
                        portfolio = entity,
                        size = size.size
                    )
                )
            }
        }
        events.tryEmit(Unit)
    }

    suspend fun insertTicker(ticker: Ticker, size: CellSize = CellSize.CELL_1) {
        RealmTransactor.write { realm ->
            realm.tickerQuery.equalTo("id", ticker.id).findFirst()?.let { entity ->
                insert(
                    realm,
                    DashboardEntity(
                        compositeId = tickerKey(ticker),
                        ticker = entity,
                        size = size.size
                    )
                )
            }
        }
        events.tryEmit(Unit)
    }

    suspend fun hasTicker(ticker: Ticker) = queryExists(tickerKey(ticker))

    suspend fun updateOrder(origin: DashboardSlot, target: Int) {
        RealmTransactor.write { realm ->
            realm.queryDashboard.equalTo("compositeId", origin.compositeId).findFirst()?.let { entity ->
                // Put the entry just after the target slot; renumbering then closes the gaps
                entity.order = (target + (if (entity.order / 1000 > target) 0 else 1)) * 1000 + 1
            }
            // Renumbering in the same transaction turns the odd value such as 5001 back into a
            // multiple of 1000 before anything reads it.
            renumber(realm)
        }
    }

    suspend fun updateSize(compositeId: String, size: CellSize) {
        RealmTransactor.write { realm ->
            realm.queryDashboard.equalTo("compositeId", compositeId).findFirst()?.also {
                // Only the size changes, so no renumbering and no event are needed.
                it.size = size.size
            }
        }
    }

    suspend fun deleteTicker(ticker: Ticker) = deleteByCompositeIds(tickerKey(ticker))

    suspend fun deleteSlots(slots: Array<out DashboardSlot>) = deleteByCompositeIds(*slots.map { it.compositeId }.toTypedArray())

    suspend fun deleteByCompositeIds(vararg ids: String) {
        RealmTransactor.write { realm ->
            realm.queryDashboard.`in`("compositeId", ids).findAll().deleteAllFromRealm()
            // Renumbering closes the gaps left by removed entries, so insert and updateOrder can
            // keep treating order / 1000 as a position.
            renumber(realm)
        }
        // Emitted even when no composite id matched.
        events.tryEmit(Unit)
    }

    suspend fun deletePortfolio(portfolio: Portfolio) = deleteByCompositeIds(portfolioKey(portfolio))

    suspend fun aggPortfolioIds() = RealmTransactor.read { realm ->
        realm.queryDashboard.isNotNull("aggPortfolio").findAll().mapNotNull { it.aggPortfolio?.id }
    }

    suspend fun dashboardItems() = RealmTransactor.read { realm ->
        realm.queryDashboard.sort("order").findAll().map { DashboardMapper.map(it) }
    }

    suspend fun portfolioIds() = RealmTransactor.read { realm ->
        realm.queryDashboard.isNotNull("portfolio").findAll().mapNotNull { it.portfolio?.id }
    }

    private suspend fun queryExists(compositeId: String) = RealmTransactor.read { realm ->
        realm.queryDashboard.equalTo("compositeId", compositeId).findFirst() != null
    }

    private fun aggKey(agg: AggregateKey) = "agg#" + agg.id

    private fun portfolioKey(portfolio: Portfolio) = "portfolio#" + portfolio.id

    private fun tickerKey(ticker: Ticker) = "ticker#" + ticker.id

    // New entries go to the end of the dashboard
    private fun insert(realm: Realm, entity: DashboardEntity) {
        // The count is taken before this entity is stored, so three entries at 1000 to 3000 give
        // the new one 4000.
        entity.order = (realm.queryDashboard.findAll().size + 1) * 1000
        realm.insertOrUpdate(entity)
    }

    // Reassigns evenly spaced orders, keeping the current sequence
    private fun renumber(realm: Realm) {
        val items = realm.queryDashboard.sort("order").findAll()
        // mapIndexed is used only for its assignments; the returned list is dropped, and the
        // caller must already be inside a write transaction.
        items.mapIndexed { index, item -> item.order = (index + 1) * 1000 }
    }

    companion object
}
