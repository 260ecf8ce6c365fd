package app.portfoliodetails.tabs

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.portfoliodetails.ui.PortfolioNotesTabFragment
import model.Portfolio
import top.investfolio.app.R

/** The pages of [portfolio]'s details screen, in the order of [PortfolioTabType]: so far its notes. */
class PortfolioDetailsTabsAdapter(private val portfolio: Portfolio, fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = 1

    override fun createFragment(position: Int): Fragment = PortfolioNotesTabFragment.newInstance(portfolio)

    /** The pages, in the order they show; the holdings page joins with the holdings part of the app. */
    enum class PortfolioTabType(@StringRes val titleRes: Int) {
        NOTES(R.string.tab_notes),
        HOLDINGS(R.string.portfolio_tab_holdings),
    }
}
