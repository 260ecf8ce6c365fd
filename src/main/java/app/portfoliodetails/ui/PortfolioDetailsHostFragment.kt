/*
 * Hosts a portfolio's detail flow as nested child fragments. On view creation it registers with
 * the injected flow navigator and, if it has no child yet, adds the tab host for the portfolio id
 * from its arguments. transactionActions adds a TransactionHostFragment as a child, and
 * navigationHost's finishFlow calls popBackStack on the child fragment manager to end that flow.
 * Back presses go to a BackPressHandler.Delegate built on this fragment. The id must be stored
 * under "arg_portfolio_id", which the companion get does.
 */
package app.portfoliodetails.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import base.BaseFragment
import edittransaction.EditableTransactionFlowRouter
import edittransaction.TransactionHostFragment
import javax.inject.Inject
import navigation.BackPressHandler
import navigation.PortfolioDetailsFlowNavigator
import top.investfolio.app.R
import util.FragmentTransactions

class PortfolioDetailsHostFragment : BaseFragment(), BackPressHandler {

    override val layoutId = R.layout.fragment_host

    /**
     * Built lazily on first use, but portfolioId is read only when showTransactionScreen runs, so
     * the arguments must be set by then.
     */
    val transactionActions: TransactionActions by lazy {
        object : TransactionActions {

            override fun showTransactionScreen() {
                FragmentTransactions.addChildFragment(
                    this@PortfolioDetailsHostFragment,
                    TransactionHostFragment.create(portfolioId),
                    "EditTransactionFlowFragment"
                )
            }
        }
    }

    val navigationHost: EditableTransactionFlowRouter by lazy {
        object : EditableTransactionFlowRouter {
            override fun finishFlow() {
                childFragmentManager.popBackStack()
            }
        }
    }

    private val backPressHandler = BackPressHandler.Delegate(this)
    /**
     * Re-read from the arguments on each access: requireArguments throws if no bundle is set, and
     * the !! throws if the key is absent.
     */
    private val portfolioId: String
        get() = requireArguments().getString("arg_portfolio_id")!!

    private fun showTabsFragment(portfolioId: String) {
        FragmentTransactions.replaceChildFragment(
            this,
            PortfolioDetailsTabHostFragment.newInstance(portfolioId),
            "PortfolioDetailsTabHostFragment",
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every attach here is paired with detach in onDestroyView(), so the navigator keeps this fragment
        // only between those two calls.
        portfolioDetailsFlowNavigator.attach(this)
        // The tab host is added only while no child fragment is there; otherwise the current child
        // stays in place.
        if (childFragmentManager.fragments.isEmpty()) {
            showTabsFragment(portfolioId)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        portfolioDetailsFlowNavigator.detach(this)
    }

    override fun handleBackPressed(): Boolean {
        return backPressHandler.handleBackPressed()
    }

    /**
     * Field-injected; since onViewCreated uses it, injection must happen before the view is
     * created, or the lateinit access throws.
     */
    @Inject
    lateinit var portfolioDetailsFlowNavigator: PortfolioDetailsFlowNavigator

    companion object {
        /**
         * Lets callers write PortfolioDetailsHostFragment["p1"], which yields a fragment whose
         * arguments hold "arg_portfolio_id" = "p1".
         */
        operator fun get(portfolioId: String): PortfolioDetailsHostFragment {
            return PortfolioDetailsHostFragment().apply {
                setArguments(
                    bundleOf(
                        "arg_portfolio_id" to portfolioId
                    )
                )
            }
        }
    }
}
