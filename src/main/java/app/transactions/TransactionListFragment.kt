/*
 * Hosts the transaction list as a child fragment in a plain container layout. It passes along the
 * portfolio id, ticker id and optional ticker, which are kept in delegated properties that
 * newInstance fills in. For that reason, create it through newInstance. transactionFlowNavigator
 * must be assigned before the view is created. The fragment is attached to it while its view
 * exists, and back presses go to a delegate built from this fragment.
 */
package app.transactions

import android.os.Bundle
import android.view.View
import androidx.fragment.app.commit
import navigation.BackPressHandler
import base.BaseFragment
import app.datepicker.nonNullBundleDelegate
import app.datepicker.nullableBundleDelegate
import edittransaction.EditableTransactionFlowRouter
import ticker.Ticker
import app.sheets.TransactionFlowNavigator
import transactions.TransactionListFragment as TransactionsFragment
import top.investfolio.app.R

class TransactionListFragment : BaseFragment(), BackPressHandler {

    override val layoutId: Int = R.layout.fragment_host

    private var ticker: Ticker? by nullableBundleDelegate()

    private var tickerId: String by nonNullBundleDelegate()

    private var portfolioId: String by nonNullBundleDelegate()

    private val backPressDelegate = BackPressHandler.Delegate(this)

    lateinit var transactionFlowNavigator: TransactionFlowNavigator

    /**
     * Ends an edit flow by popping the child back stack, which returns to the list under it.
     */
    val editableTransactionFlowRouter: EditableTransactionFlowRouter by lazy {
        object : EditableTransactionFlowRouter {
            override fun finishFlow() {
                childFragmentManager.popBackStack()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        transactionFlowNavigator.attach(this)
        // Adds the list only when there are no children yet, so after recreation the restored
        // child is kept rather than added a second time.
        if (childFragmentManager.fragments.isEmpty()) {
            openTransactionList(portfolioId, tickerId, ticker)
        }
    }

    private fun openTransactionList(portfolioId: String, tickerId: String, ticker: Ticker?) = childFragmentManager.commit {
        replace(R.id.fragmentHostContainer, TransactionsFragment.create(portfolioId, tickerId, ticker), "TransactionListFragment")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        transactionFlowNavigator.detach(this)
    }

    override fun handleBackPressed(): Boolean = backPressDelegate.handleBackPressed()

    companion object Factory {

        fun newInstance(portfolioId: String, tickerId: String, ticker: Ticker?): TransactionListFragment {
            return TransactionListFragment().apply {
                this.portfolioId = portfolioId
                this.tickerId = tickerId
                this.ticker = ticker
            }
        }
    }
}
