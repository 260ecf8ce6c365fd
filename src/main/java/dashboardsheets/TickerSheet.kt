package dashboardsheets

import ticker.Ticker

/** A ticker cell's size sheet, under the ticker's name. */
class TickerSheet : CellSizeSheet() {
    companion object : Opener<Ticker>(::TickerSheet, { it.name }) {
        @JvmField val COMPANION = this
    }
}
