package base

import app.country.Country
import app.items.AdResult
import app.screens.BasePresenter
import fields.HeaderField
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ticker.Ticker

/** The model of a list of tickers: its rows, loaded on request; lists by country also pick their country. */
abstract class TickerListPresenter : BasePresenter() {
    protected val rowsState = MutableStateFlow<List<AdResult>>(emptyList())

    val rows: StateFlow<List<AdResult>> = rowsState

    /** The countries the list can show; none for a list without countries. */
    open val countries: Set<Country> get() = emptySet()

    open val country: Country? get() = null

    abstract fun load()

    abstract fun onTickerClick(ticker: Ticker)

    open fun onHeaderClick(header: HeaderField) {}

    open fun setCountry(country: Country) {}
}
