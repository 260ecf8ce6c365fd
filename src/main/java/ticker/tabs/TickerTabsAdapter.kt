package ticker.tabs

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import ticker.Ticker

/** The pages of a ticker's screen, in the order of [TTab]. */
class TickerTabsAdapter(fragment: Fragment, private val ticker: Ticker) : FragmentStateAdapter(fragment) {
    override fun getItemCount() = TTab.values().size

    override fun createFragment(position: Int): Fragment = error("No page ${TTab.values()[position]} for ${ticker.symbol}")

    /** The pages; each comes with the part of the app that brings its screen. */
    enum class TTab(@StringRes val title: Int)
}
