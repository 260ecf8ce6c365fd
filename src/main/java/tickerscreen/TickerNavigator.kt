package tickerscreen

import android.app.Activity
import app.tickernav.TickerNavigation
import ticker.Ticker
import top.investfolio.app.R

/** Opens ticker screens in the activity on screen, which the activity sets while it lives. */
class TickerNavigator {
    var activity: Activity? = null
        private set

    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    fun openTicker(ticker: Ticker) {
        (activity as? TickerNavigation)?.openTicker(ticker, R.transition.simple_exit)
    }
}
