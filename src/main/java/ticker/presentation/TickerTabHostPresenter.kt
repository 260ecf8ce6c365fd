package ticker.presentation

import app.screens.BasePresenter
import com.velleto.galvaro.markets.ui.favorites.data.FavoritesRepository
import groups.TickerGroup
import ticker.Ticker
import tickerscreen.TickerNavigator

/**
 * The ticker screen's menu actions. The star opens the favourite-group picker; each change is stored and the
 * ticker's favourite state sent. The dashboard keeps no tickers yet (it comes with the dashboard part of the app).
 */
class TickerTabHostPresenter(
    private val favorites: FavoritesRepository,
    private val tickerNavigator: TickerNavigator,
) : BasePresenter() {
    private lateinit var ticker: Ticker

    fun loadTicker(ticker: Ticker) {
        this.ticker = ticker
        change {}
    }

    fun addToDashboard(ticker: Ticker) {}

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
