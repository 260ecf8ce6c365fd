/*
 * Takes the pages from PortfolioTabType's declaration order: getItemCount is the number of
 * constants, and createFragment turns each position back into its constant. Because the when is
 * exhaustive, a new constant will not compile until it gets a page, and reordering the constants
 * reorders the pages.
 */
package app.portfoliodetails.tabs

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.annualreport.PortfolioDetailsAnnualReportFragment
import app.portfoliodetails.ui.HoldingListFragment
import app.portfoliodetails.ui.PortfolioNotesTabFragment
import app.portfoliodetails.ui.PortfolioReportsFragment
import model.Portfolio
import top.investfolio.app.R
import ui.portfolio.details.PortfolioDetailsTabFragment

/** The pages of [portfolio]'s details screen, in the order of [PortfolioTabType]: its holdings, its notes, its reports, its payouts and its annual report. */
class PortfolioDetailsTabsAdapter(private val portfolio: Portfolio, fragment: Fragment) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = PortfolioTabType.values().size

    /**
     * position is within 0 until the number of constants, because the pager takes getItemCount
     * from the same values().
     */
    override fun createFragment(position: Int): Fragment = when (PortfolioTabType.values()[position]) {
        PortfolioTabType.HOLDINGS -> HoldingListFragment.create(portfolio)
        PortfolioTabType.NOTES -> PortfolioNotesTabFragment.newInstance(portfolio)
        PortfolioTabType.REPORTS -> PortfolioReportsFragment[portfolio]
        // The payout and annual report pages get only the portfolio's id, while the pages above
        // get the whole portfolio.
        PortfolioTabType.PAYOUTS -> PortfolioDetailsTabFragment.newInstance(portfolio.id)
        PortfolioTabType.ANNUAL_REPORT -> PortfolioDetailsAnnualReportFragment.newInstance(portfolio.id)
    }

    /** The pages, in the order they show. */
    enum class PortfolioTabType(@StringRes val titleRes: Int) {
        /**
         * titleRes is the string resource of each page's tab title, kept next to the constant that
         * sets the page's position.
         */
        HOLDINGS(R.string.portfolio_tab_holdings),
        NOTES(R.string.tab_notes),
        REPORTS(R.string.portfolio_tab_reports),
        PAYOUTS(R.string.portfolio_tab_payouts),
        ANNUAL_REPORT(R.string.portfolio_tab_annual_report),
    }
}
