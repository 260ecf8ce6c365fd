package app.portfoliodetails.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import base.BackPressHandler
import base.BaseFragment
import edittransaction.EditableTransactionFlowRouter
import edittransaction.TransactionHostFragment
import fragmentutils.FragmentTransactions
import javax.inject.Inject
import navigation.PortfolioDetailsFlowNavigator
import top.investfolio.app.R

class PortfolioDetailsHostFragment : BaseFragment(), BackPressHandler {

    override val layoutResId = R.layout.fragment_host

    /**
     * portfolioId is read each time the transaction screen is shown, not when this object is
     * created.
     */
    val transactionActions: TransactionActions by lazy {
        object : TransactionActions {

            override fun showTransactionScreen() {
                FragmentTransactions.addChildFragment(
                    this@PortfolioDetailsHostFragment,
                    TransactionHostFragment[portfolioId],
                    "EditTransactionFlowFragment"
                )
            }
        }
    }

    val navigationHost: EditableTransactionFlowRouter by lazy {
        object : EditableTransactionFlowRouter {
            override fun closeEditTransactionFlow() {
                a0().a1()
            }
        }
    }

    private val backPressHandler = BackPressHandler.Default(this)
    /**
     * Throws unless the arguments hold "arg_portfolio_id", which the get() factory sets.
     */
    private val portfolioId: String
        get() = h2().getString("arg_portfolio_id")!!

    private fun showTabsFragment(portfolioId: String) {
        FragmentTransactions.replaceChildFragment(
            this,
            PortfolioDetailsTabHostFragment[portfolioId],
            "PortfolioDetailsTabHostFragment",
            false
        )
    }

    override fun D1(view: View, savedInstanceState: Bundle?) {
        super.D1(view, savedInstanceState)
        // Every attach here is paired with detach in l1(), so the navigator keeps this fragment
        // only between those two calls.
        portfolioDetailsFlowNavigator.attach(this)
        // The tab host is added only while a0().t0() is empty; a non-empty result leaves the
        // current child in place.
        if (a0().t0().isEmpty()) {
            showTabsFragment(portfolioId)
        }
    }

    override fun l1() {
        super.l1()
        portfolioDetailsFlowNavigator.detach(this)
    }

    override fun onBackPressed(): Boolean {
        return backPressHandler.onBackPressed()
    }

    @Inject
    lateinit var portfolioDetailsFlowNavigator: PortfolioDetailsFlowNavigator

    companion object {
        operator fun get(portfolioId: String): PortfolioDetailsHostFragment {
            return PortfolioDetailsHostFragment().apply {
                r2(
                    bundleOf(
                        "arg_portfolio_id" to portfolioId
                    )
                )
            }
        }
    }
}
