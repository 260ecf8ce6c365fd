package coordinator

import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import ticker.tabs.TickerTabsAdapter
import tickerscreen.TickerNavigator
import top.investfolio.app.R

/** Moves the ticker screen on show to one of its pages. */
class TickerCoordinator(private val tickerNavigator: TickerNavigator) {
    /** Shows the page of [pageId] among the ticker screen's tabs ([tabsId]); a page the screen does not have is not shown. */
    fun navigate(tabsId: Int, pageId: Int) {
        val page = TickerTabsAdapter.TTab.values().indexOfFirst { it.id == pageId }.takeIf { it >= 0 } ?: return
        val screen = (tickerNavigator.activity as? FragmentActivity)?.supportFragmentManager?.findFragmentById(R.id.navigationContainer)
        screen?.view?.findViewById<ViewPager2>(R.id.pager)?.currentItem = page
    }
}
