/*
 * Maps each pager position to the TTab at that ordinal and builds that tab's fragment for the
 * ticker. The page count is the enum's size. Because the when covers the enum exhaustively, a new
 * constant does not compile until createFragment has a branch for it.
 */
package ticker.tabs

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ticker.TickerBriefFragment
import ideas.IdeasFragment
import ticker.Ticker
import ticker.ui.TickerNotesFragment
import ticker.ui.TickerOverviewFragment
import ticker.ui.TickerPayoutsFragment
import top.investfolio.app.R

/** The pages of a ticker's screen, in the order of [TTab]. */
class TickerTabsAdapter(fragment: Fragment, private val ticker: Ticker) : FragmentStateAdapter(fragment) {
    override fun getItemCount() = TTab.values().size

    /**
     * values() is indexed by position, so a position must lie from 0 to below getItemCount.
     */
    override fun createFragment(position: Int): Fragment = when (TTab.values()[position]) {
        TTab.OVERVIEW -> TickerOverviewFragment.newInstance(ticker)
        TTab.BRIEF -> TickerBriefFragment.newInstance(ticker)
        TTab.NOTES -> TickerNotesFragment.newInstance(ticker)
        // The ideas page gets only the symbol, not the whole ticker.
        TTab.IDEAS -> IdeasFragment.newInstance(ticker.symbol)
        TTab.PAYOUTS -> TickerPayoutsFragment.newInstance(ticker)
    }

    /** The pages, each with its title and the id a coordinator names it by. */
    enum class TTab(@StringRes val title: Int, val id: Int) {
        OVERVIEW(R.string.ticker_tab_overview, R.id.tickerOverview),
        BRIEF(R.string.ticker_tab_brief, R.id.tickerBrief),
        NOTES(R.string.tab_notes, R.id.tickerNotes),
        IDEAS(R.string.news_tab_ideas, R.id.tickerIdeas),
        PAYOUTS(R.string.brief_payouts, R.id.tickerPayouts),
    }
}
