package tickerscreen

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.tickernav.TickerNavigation
import groups.TickerGroup
import groups.picker.GroupPicker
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

    /** The favourite-group picker over the ticker's screen on show. */
    fun showGroupPicker(groups: List<TickerGroup>, chosen: Set<String>) {
        val screen = (activity as? FragmentActivity)?.supportFragmentManager?.findFragmentById(R.id.navigationContainer) ?: return
        GroupPicker.show(screen.childFragmentManager, groups, chosen)
    }
}
