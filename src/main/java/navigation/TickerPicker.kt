package navigation

/** The choice of a ticker. */
interface TickerPicker {
    interface Listener {
        fun onTickerSelected(tickerId: String, symbol: String)
    }
}
