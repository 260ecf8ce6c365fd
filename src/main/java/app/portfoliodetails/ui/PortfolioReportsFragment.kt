package app.portfoliodetails.ui

import androidx.fragment.app.Fragment
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import extensions.logScreenView
import databinding.FragmentPortfolioReportsBinding
import app.datepicker.nonNullBundleDelegate
import model.Portfolio
import profitloss.ProfitLossFragment
import top.investfolio.app.R

/**
 * Shows a portfolio's report tabs inside fragmentPortfolioReportsContainer, adding them only after
 * a delay.
 */
class PortfolioReportsFragment : BaseFragment() {

    override val layoutId = R.layout.fragment_portfolio_reports

    private var portfolio by nonNullBundleDelegate<Portfolio>()

    private val binding by viewBinding(FragmentPortfolioReportsBinding::bind)

    /**
     * The cast throws unless the parent fragment is a PortfolioDetailsCommonUiProvider; fab itself may still
     * be null.
     */
    private val fab
        get() = (parentFragment as PortfolioDetailsCommonUiProvider).fab

    override fun onResume() {
        super.onResume()
        fab?.hide()
        logScreenView(activity, "PortfolioDetails_Reports")
        // The report tabs are added once the screen animation has finished
        runDelayed(resources.getInteger(R.integer.animation_duration)) {
            // The check runs when the delay ends, not when it was scheduled.
            if (isAdded) {
                binding.header.setExpanded(true)
                binding.content.setBackgroundResource(R.drawable.content_vertical_edge_background)
                addTabIfAbsent("AssertAllocationFragment") {
                    AssetAllocationFragment.newInstance(portfolio)
                }
                addTabIfAbsent("Brief") {
                    ProfitLossFragment.create(portfolio)
                }
            }
        }
    }

    /**
     * factory is called only when no fragment has the tag yet, so each tab needs its own tag.
     */
    private fun addTabIfAbsent(tag: String, factory: () -> Fragment) {
        if (childFragmentManager.findFragmentByTag(tag) == null) {
            childFragmentManager.beginTransaction().add(R.id.fragmentPortfolioReportsContainer, factory(), tag).commitNow()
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
