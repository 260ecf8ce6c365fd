package ticker.presentation

import app.currencypairs.TickerListRepo
import app.dashboard2.DashboardRepository
import app.screens.BasePresenter
import com.velleto.galvaro.markets.ui.favorites.data.FavoritesRepository
import database.RealmTransactor
import groups.TickerGroup
import ticker.Ticker
import tickerscreen.TickerNavigator

/**
 * The ticker screen's menu actions. The star opens the favourite-group picker; each change is stored and the
 * ticker's favourite state sent. The dashboard action adds the ticker to the dashboard, or takes it off, and sends
 * whether it is there.
 */
class TickerTabHostPresenter(
    private val favorites: FavoritesRepository,
    private val tickerNavigator: TickerNavigator,
    private val dashboard: DashboardRepository,
    private val tickers: TickerListRepo,
) : BasePresenter() {
    private lateinit var ticker: Ticker

    fun loadTicker(ticker: Ticker) {
        this.ticker = ticker
        change {}
        launchTask { emit(DashboardState(dashboard.hasTicker(ticker))) }
    }

    /** The ticker is stored with its last quote, for its cell to show until it is priced again. */
    fun addToDashboard(ticker: Ticker) {
        launchTask {
            if (dashboard.hasTicker(ticker)) dashboard.deleteTicker(ticker)
            else {
                RealmTransactor.write { tickers.save(it, listOf(ticker)) }
                dashboard.insertTicker(ticker)
            }
            emit(DashboardState(dashboard.hasTicker(ticker)))
        }
    }

    fun addToFavorites(ticker: Ticker) {
        launchTask {
            tickerNavigator.showGroupPicker(favorites.groups().map { it.first }, favorites.groupsOf(ticker.id))
        }
    }

    fun addToGroup(ticker: Ticker, group: TickerGroup) = change { favorites.addToGroup(ticker, group.id) }

    fun removeFromGroup(group: TickerGroup) = change { favorites.removeFromGroup(ticker.id, group.id) }

    /** A new group's name ([requestCode] null) makes the group with the ticker in it; else the group of that id is renamed. An empty name changes nothing. */
    fun updateGroupName(ticker: Ticker, requestCode: String?, name: String) {
        if (name.isBlank()) return
        change {
            if (requestCode == null) favorites.addToGroup(ticker, favorites.createGroup(name).id)
            else favorites.renameGroup(requestCode, name)
        }
    }

    fun release() {}

    /** Runs [block], then sends whether the ticker is a favourite. */
    private fun change(block: suspend () -> Unit) {
        launchTask {
            block()
            emit(FavoriteState(favorites.groupsOf(ticker.id).isNotEmpty()))
        }
    }
}
