package navigation

import gartavia.TickerCustomPriceBottomSheet
import navigation.base.BaseFragmentNavigator
import ticker.Ticker

/** Asks for a ticker's price of a year over the screen attached to it, which hears the answer. */
class TickerCustomPriceNavigator : BaseFragmentNavigator() {
    fun show(ticker: Ticker, year: Int) {
        fragment?.let { TickerCustomPriceBottomSheet.show(it.childFragmentManager, ticker, year) }
    }
}
