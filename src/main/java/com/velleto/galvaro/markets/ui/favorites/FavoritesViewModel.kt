/*
 * Shows favourite groups as a header row followed by the group's ticker rows. The tickers are left
 * out for any group whose id is in the stored collapsed set. A header click toggles that id and
 * rebuilds the whole list. A ticker click hands the ticker to the coordinator.
 */
package com.velleto.galvaro.markets.ui.favorites

import app.market.coordinator.MarketTabCoordinator
import base.TickerListPresenter
import com.velleto.galvaro.markets.ui.favorites.data.FavoritePrefs
import com.velleto.galvaro.markets.ui.favorites.data.FavoritesRepository
import fields.HeaderField
import fields.TickerField
import ticker.Ticker

/** The favourites page: each group under its heading, its tickers hidden while the group is collapsed. */
class FavoritesViewModel(
    private val repository: FavoritesRepository,
    private val prefs: FavoritePrefs,
    private val coordinator: MarketTabCoordinator,
) : TickerListPresenter() {
    override fun load() {
        launchTask {
            val collapsed = prefs.collapsedGroups
            // The collapsed set is read once, before the groups load, and each header carries
            // whether it is folded.
            rowsState.value = repository.groups().flatMap { (group, tickers) ->
                val folded = group.id in collapsed
                listOf(HeaderField(group.id, group.name, folded)) + if (folded) emptyList() else tickers.map(::TickerField)
            }
        }
    }

    override fun onTickerClick(ticker: Ticker) = coordinator.openTicker(ticker)

    override fun onHeaderClick(header: HeaderField) {
        // This acts as a toggle. With {a, b} stored, clicking b stores {a}, and clicking c stores
        // {a, b, c}.
        prefs.collapsedGroups = prefs.collapsedGroups.let { if (header.id in it) it - header.id else it + header.id }
        load()
    }
}
