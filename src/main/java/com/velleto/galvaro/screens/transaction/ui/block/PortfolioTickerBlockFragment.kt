/*
 * Transaction editing block that shows the chosen portfolio and ticker, both in a collapsed static
 * row and in an expandable editable row. Tapping the static row turns the expand icon, and
 * FadeOutListener then expands the editable part and fades the static row out. The expanded flag
 * lives in the base class savedState bundle, so a recreated view opens expanded. Taps on the
 * editable portfolio or ticker log an analytics event and then route through
 * editTransactionRouter, which must be assigned before any tap because it is lateinit.
 */
package com.velleto.galvaro.screens.transaction.ui.block

import analytics.getAnalyticsProvider
import android.os.Bundle
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import com.velleto.galvaro.databinding.FragmentPortfolioTickerBlockBinding
import edittransaction.TransactionFragmentCallbacks
import events.BillingEvent
import top.investfolio.app.R
import transactionblocks.BaseTransactionBlockFragment
import transactionparams.PortfolioTickerParams
import views.expandView
import views.fadeOut
import views.rotate

class PortfolioTickerBlockFragment : BaseTransactionBlockFragment() {

    lateinit var editTransactionRouter: TransactionFragmentCallbacks

    private val binding by viewBinding(FragmentPortfolioTickerBlockBinding::bind)

    /**
     * Both rows get the same names, so the block shows the same values whether it is collapsed or
     * expanded.
     */
    override fun bindParams(params: PortfolioTickerParams) {
        binding.fragmentEditableHoldingPortfolioStaticPortfolio.text = params.portfolio.name
        binding.fragmentEditableHoldingPortfolioPortfolio.text = params.portfolio.name
        binding.fragmentEditableHoldingPortfolioStaticTicker.text = params.ticker.name
        binding.fragmentEditableHoldingPortfolioTicker.text = params.ticker.name
    }

    override fun getLayoutRes(): Int = R.layout.fragment_portfolio_ticker_block

    override fun isPersistent(): Boolean = true

    private fun setupExpandToggle(savedState: Bundle) {
        binding.apply {
            fragmentEditableHoldingPortfolioStaticContainer.setOnClickListener {
                // Inside apply, this is the binding, so the listener holds the views and not the
                // fragment.
                fragmentEditableHoldingPortfolioExpandIcon.rotate(90f, FadeOutListener(this))
                // The flag is written at tap time, before the animation ends, so a recreate during
                // the animation still restores the expanded state.
                savedState.putBoolean("state_expanded", true)
                activity?.getAnalyticsProvider()?.track(BillingEvent.EditTransaction__Expand_ticker)
            }
            // Bundle.getBoolean returns false for a missing key, so the first display stays
            // collapsed.
            if (savedState.getBoolean("state_expanded")) {
                fragmentEditableHoldingPortfolioStaticContainer.expandView(false)
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the base class savedState bundle, not the savedInstanceState parameter.
        setupExpandToggle(savedState)
        binding.fragmentEditableHoldingPortfolioTicker.setOnClickListener { onEditTickerClicked(it) }
        binding.fragmentEditableHoldingPortfolioPortfolio.setOnClickListener { onEditPortfolioClicked(it) }
    }

    // Runs once the expand icon has turned: expands the block and fades out the collapsed view.
    private class FadeOutListener(
        private val binding: FragmentPortfolioTickerBlockBinding) : (View) -> Unit {
        private fun fadeOutOnClick(view: View) {
            // The editable part expands first, so it appears while the static row fades out over
            // 300.
            binding.fragmentEditableHoldingPortfolioExpandable.expand()
            binding.fragmentEditableHoldingPortfolioStaticContainer.fadeOut(300L)
        }

        override fun invoke(
            view: View) {
            fadeOutOnClick(view)
        }
    }

    private fun onEditPortfolioClicked(view: View) {

        activity?.getAnalyticsProvider()?.track(BillingEvent.EditTransaction__Edit_portfolio)

        // Throws UninitializedPropertyAccessException if editTransactionRouter was never assigned.
        editTransactionRouter.onPortfolios()
    }

    private fun onEditTickerClicked(view: View) {

        activity?.getAnalyticsProvider()?.track(BillingEvent.EditTransaction__Edit_ticker)

        editTransactionRouter.onSearchTicker()
    }
}
