/*
 * Runs a multi-step transaction flow inside a child container and shares one TransactionModel
 * across its steps. The model is built from the initial fields on first creation and read back
 * from the saved bundle after recreation. The first child screen depends on what is missing: a
 * ticker search, a portfolio picker, the add form, or a stored transaction's form. Child screens
 * report back through three lazily built callback objects, which write the pick into the model and
 * then either pop back or push the add form. Back presses reset the model when a form is showing,
 * then pop the child stack or end the flow through the router.
 */
package edittransaction

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import app.datepicker.nullableBundleDelegate as fieldMap
import host.BaseHostFragment
import host.HostFragmentListener
import javax.inject.Inject
import currency.Currency
import portfolio.BrokerFee
import model.Portfolio
import portfolios.PortfolioPickerCallbacks
import portfolios.PortfoliosHostFragment
import ticker.Ticker
import tickersearch.SearchTickerFragment
import tickersearch.TickerSearchCallbacks
import top.investfolio.app.R
import transaction.TransactionModel
import transaction.TransactionType

class TransactionHostFragment : BaseHostFragment(), HostFragmentListener {

    /**
     * Assigned in onCreate on both creation paths, so reading it before onCreate throws.
     */
    lateinit var transactionModel: TransactionModel

    /**
     * Set by the factory methods below and read in onCreate to build a fresh model;
     * initialHoldingId is also read later when choosing screens and opening a transaction.
     */
    private var initialTickerId: String? by fieldMap()
    private var initialPortfolioId: String? by fieldMap()
    private var initialCurrency: Currency? by fieldMap()

    private var initialHoldingId: String? by fieldMap()
    private var initialTransactionType: TransactionType? by fieldMap()
    private var initialOpenPrice: Float? by fieldMap()
    private var initialAmount: Float? by fieldMap()
    private var initialOpenDate: Long? by fieldMap()
    private var initialAccruedInterest: Float? by fieldMap()
    private var initialBrokerFee: BrokerFee? by fieldMap()

    /**
     * Each object is built on first access and then reused, so every child that asks gets the same
     * instance bound to this host.
     */
    val routerCallbacks by lazy { createRouterCallbacks() }
    val tickerSearchCallbacks by lazy { createTickerSearchCallbacks() }
    val portfolioPickerCallbacks by lazy { createPortfolioPickerCallbacks() }

    @Inject
    lateinit var editableTransactionFlowRouter: EditableTransactionFlowRouter


    @LayoutRes
    override val layoutId: Int = R.layout.fragment_host

    private fun createRouterCallbacks(): TransactionFragmentCallbacks {
        return object : TransactionFragmentCallbacks {
            override fun onSearchTicker() {
                showSearchTicker(true)
            }

            override fun onPortfolios() {
                showPortfolios()
            }

            override fun onAddTransaction() {
                // The holding id is null unless the host was made by createForTransaction.
                editableTransactionFlowRouter.openTransaction(initialHoldingId)
            }
        }
    }

    private fun createTickerSearchCallbacks(): TickerSearchCallbacks {
        return object : TickerSearchCallbacks {
            override fun onTickerPicked(ticker: Ticker) {
                // The previous id shows whether this is a first pick or a change. A first pick
                // comes from search shown without back stack, so the add form is pushed. A change
                // comes from search pushed over the form, so popping returns to that form. Unlike
                // the portfolio pick, the model is updated even when the state is already saved.
                val prevTickerId = transactionModel.tickerId()
                transactionModel.setTickerId(ticker.id())
                transactionModel.setCurrency(ticker.currency())
                // no fragment transactions once the state has been saved
                if (isStateSaved) {
                    return
                }
                if (prevTickerId != null) {
                    childFragmentManager.popBackStack()
                } else {
                    showAddTransaction()
                }
            }

            override fun onCancel() {
                hostRouter.goBack()
            }
        }
    }


    private fun createPortfolioPickerCallbacks(): PortfolioPickerCallbacks {
        return object : PortfolioPickerCallbacks {
            override fun onPortfolioPicked(portfolio: Portfolio) {
                // no fragment transactions once the state has been saved; the pick is dropped, so
                // the picker stays and is picked from again
                if (isStateSaved) {
                    return
                }
                // Same rule as the ticker pick: a null previous id means the picker was the first
                // screen, so the form is pushed; otherwise popping returns to the form.
                val prevPortfolioId = transactionModel.portfolioId()
                transactionModel.setPortfolioId(portfolio.id)

                if (prevPortfolioId != null) {
                    childFragmentManager.popBackStack()
                } else {
                    showAddTransaction()
                }
            }
        }
    }


    /**
     * The first screen is added without back stack, so a back press on it finds zero entries and
     * ends the flow.
     */
    private fun showAddTransaction(addToBackStack: Boolean = true) {
        FragmentNavigator.addFragment(this,
                AddTransactionFragment.create(),
                "AddTransactionFragment",
                addToBackStack)
    }

    private fun showPortfolios() {
        FragmentNavigator.addFragment(this,
                PortfoliosHostFragment.create(),
                "PortfoliosHostFragment",
                true)
    }

    private fun showSearchTicker(withBackStack: Boolean) {
        FragmentNavigator.addFragment(this,
                SearchTickerFragment.newInstance(), "SearchTickerFragment", withBackStack)
    }

    override fun close() = editableTransactionFlowRouter.finishFlow()

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored under the key that onCreate reads back on recreation.
        outState.putSerializable("state_holding_item_model", transactionModel)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // After recreation the fragment manager restores the child itself, so a screen is added
        // only when the container is empty; without this check a second screen would stack on top.
        if (childFragmentManager.findFragmentById(R.id.fragmentHostContainer) == null) {
            // Values already in the model win over the initial ones.
            val tickerId = transactionModel.tickerId() ?: this.transactionModel.initialTickerId()
            val portfolioId = transactionModel.portfolioId() ?: this.transactionModel.initialPortfolioId()
            // A missing ticker is asked for first, then a missing portfolio; with both known the
            // add screen opens, or, when a holding id is set, that stored transaction's form.
            when {
                tickerId == null -> showSearchTicker(false)
                portfolioId == null -> showPortfolios()
                this.initialHoldingId == null -> {
                    showAddTransaction(false)
                }
                else -> FragmentNavigator.addFragment(this, EditStoredTransactionFragment(), "EditStoredTransactionFragment", false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        if (savedInstanceState == null) {
            val id = initialHoldingId
            // The ticker and portfolio ids are each passed in two positions; every other initial
            // value goes by name.
            this.transactionModel = TransactionModel(
                    id, initialTickerId, initialPortfolioId,
                    initialTickerId, initialPortfolioId,
                    initialAmount = initialAmount,
                    initialOpenPrice = initialOpenPrice,
                    initialOpenDate = initialOpenDate,
                    initialBrokerFee = initialBrokerFee,
                    initialTransactionType = initialTransactionType,
                    initialAccruedInterest = initialAccruedInterest,
                    initialCurrency = initialCurrency
            )
        } else {
            // The cast relies on onSaveInstanceState having stored a TransactionModel under this
            // key.
            transactionModel = savedInstanceState.getSerializable("state_holding_item_model") as TransactionModel
        }
        // The model is set before the base class's creation steps run.
        super.onCreate(savedInstanceState)
    }

    override fun onBackPressed(): Boolean {
        val fragment: Fragment? = childFragmentManager.findFragmentById(R.id.fragmentHostContainer)
        // Leaving a form discards its edits in the shared model.
        if(fragment is EditTransactionFragment) {
            transactionModel.reset()
        }
        // Example: a flow that opened straight on the add form has zero entries, so back ends the
        // flow. After search then form, the form's entry is popped instead.
        if (childFragmentManager.backStackEntryCount < 1) {
            this.editableTransactionFlowRouter.finishFlow()
        } else {
            childFragmentManager.popBackStack()
        }
        return true
    }

    companion object {
        /**
         * Only the portfolio is known, so the flow opens on ticker search. The first pick then
         * pushes the add form.
         */
        fun create(portfolioId: String): TransactionHostFragment {
            val fragment = TransactionHostFragment()
            fragment.initialPortfolioId = portfolioId
            return fragment
        }

        /**
         * With ticker and portfolio set and no holding id, the flow opens directly on the add
         * form, prefilled from these values.
         */
        fun createEditable(portfolioId: String, tickerId: String, currency: Currency?, transactionType: TransactionType,
                           initialOpenPrice: Float?,
                           initialAmount: Float?,
                           initialOpenDate: Long?,
                           initialBrokerFee: BrokerFee?,
        ): TransactionHostFragment {
            val fragment = TransactionHostFragment()
            fragment.initialTickerId = tickerId
            fragment.initialCurrency = currency
            fragment.initialPortfolioId = portfolioId
            fragment.initialTransactionType = transactionType
            fragment.initialOpenPrice = initialOpenPrice
            fragment.initialAmount = initialAmount
            fragment.initialOpenDate = initialOpenDate
            fragment.initialBrokerFee = initialBrokerFee

            return fragment
        }

        /** A stored transaction, opened on its form. */
        fun createForTransaction(id: String, portfolioId: String, tickerId: String) = TransactionHostFragment().apply {
            // With all three set, onViewCreated opens EditStoredTransactionFragment instead of the
            // add form.
            initialHoldingId = id
            initialPortfolioId = portfolioId
            initialTickerId = tickerId
        }

        /**
         * No portfolio is set, so the flow opens on the portfolio picker, which is always added
         * with back stack.
         */
        fun createForTicker(ticker: Ticker, transactionType: TransactionType): TransactionHostFragment {
            val fragment = TransactionHostFragment()
            fragment.initialTickerId = ticker.id()
            fragment.initialCurrency = ticker.currency()
            fragment.initialTransactionType = transactionType
            return fragment
        }
    }
}
