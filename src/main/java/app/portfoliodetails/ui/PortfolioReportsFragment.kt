package app.portfoliodetails.ui

import androidx.fragment.app.Fragment
import base.BaseFragment
import app.portfoliodetails.ui.BriefFactory
import by.kirich1409.viewbindingdelegate.viewBinding
import common.logScreenView
import databinding.FragmentPortfolioReportsBinding
import fragmentargs.nonNullBundleDelegate
import portfolio.Portfolio
import top.investfolio.app.R

/**
 * Shows a portfolio's report tabs inside fragmentPortfolioReportsContainer, adding them only after
 * a delay.
 */
class PortfolioReportsFragment : BaseFragment() {

    override val layoutResId = R.layout.fragment_portfolio_reports

    private var portfolio by nonNullBundleDelegate<Portfolio>()

    private val binding by viewBinding(FragmentPortfolioReportsBinding::bind)

    /**
     * The cast throws unless n0() returns a PortfolioDetailsCommonUiProvider; fab itself may still
     * be null.
     */
    private val fab
        get() = (n0() as PortfolioDetailsCommonUiProvider).fab

    override fun z1() {
        super.z1()
        fab?.i()
        logScreenView(V(), "PortfolioDetails_Reports")
        // The report tabs are added once the screen animation has finished
        runDelayed(u0().getInteger(R.integer.animation_duration)) {
            // The check runs when the delay ends, not when it was scheduled.
            if (M0()) {
                binding.header.D(true)
                binding.content.setBackgroundResource(R.drawable.content_vertical_edge_background)
                addTabIfAbsent("AssertAllocationFragment") {
                    AssetAllocationFragment[portfolio]
                }
                addTabIfAbsent("Brief") {
                    BriefFactory.newInstance(portfolio)
                }
            }
        }
    }

    /**
     * factory is called only when a0().g0(tag) is null, so each tab needs its own tag.
     */
    private fun addTabIfAbsent(tag: String, factory: () -> Fragment) {
        if (a0().g0(tag) == null) {
            a0().n().c(R.id.fragmentPortfolioReportsContainer, factory(), tag).l()
        }
    }

    companion object {
        /**
         * The portfolio goes through the argument delegate because the platform re-creates
         * fragments with the no-argument constructor.
         */
        operator fun get(portfolio: Portfolio): PortfolioReportsFragment {
            return PortfolioReportsFragment().apply {
                this.portfolio = portfolio
            }
        }
    }
}
