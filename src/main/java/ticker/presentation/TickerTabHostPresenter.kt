package ticker.presentation

import app.screens.BasePresenter
import groups.TickerGroup
import ticker.Ticker

/**
 * The ticker screen's menu actions. The favourites and the dashboard keep no tickers yet (they come with the
 * markets and dashboard parts of the app), so for now the actions change nothing and no state is sent.
 */
class TickerTabHostPresenter : BasePresenter() {
    fun loadTicker(ticker: Ticker) {}

    fun addToDashboard(ticker: Ticker) {}

    fun addToFavorites(ticker: Ticker) {}

    fun addToGroup(ticker: Ticker, group: TickerGroup) {}

    fun removeFromGroup(group: TickerGroup) {}

    fun updateGroupName(ticker: Ticker, requestCode: String?, name: String) {}

    fun release() {}
}
