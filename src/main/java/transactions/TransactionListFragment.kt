/*
 * Shows the transactions of one ticker inside one portfolio. The screen has a header with price,
 * quantity and profit, a recycler of field items, and an expandable button menu for adding buy,
 * sell, dividend and accrued interest entries. The arguments set by create are passed to two view
 * models in onViewCreated. Tickers emitted by the list view model are copied into the fragment and
 * forwarded to the report view model. List rows, errors and custom states arrive through the
 * overridden callbacks, while user actions, sheet results and back presses go back to the list
 * view model.
 */
package transactions

import bottomsheet.ActionBottomSheet
import bottomsheet.ActionItem
import analytics.AnalyticsScreen as ScreenNamed
import analytics.getAnalyticsProvider
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.datepicker.nonNullBundleDelegate
import app.datepicker.nullableBundleDelegate
import app.sheets.PortfolioSheetLauncher
import com.velleto.galvaro.common.ui.widget.recycler.FixedLinearLayoutManager
import ticker.Ticker
import com.velleto.galvaro.markets.data.type.Market
import listing.ListAction
import fields.textFieldDelegate as fieldAdapterDelegate
import fields.fieldDiffCallback
import com.galvaro.galvaro.uikit.ui.BaseFragment
import databinding.FragmentTransactionListBinding as TransactionListBinding
import app.base.ErrorHandler.showError
import events.BillingEvent
import fab.FabExpandStateHelper
import app.formatting.MoneyFormatter
import app.formatting.ProfitColorizer
import formatters.ValueFormatter
import model.Transaction
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import navigation.BackPressHandler as BackPressable
import navigation.PortfolioPicker as PortfolioSelectionSheet
import textanimation.TextChangeItemAnimator
import adapters.FieldsAdapter as TransactionAdapter
import transactionitems.transactionAdapterDelegates
import transaction.TransactionType
import transactions.TransactionDialog as TransactionOptionsSheet
import transactionsfeature.R
import viewmodel.ViewModelFactory
import app.common.ui.AppBarStateHelper.save as appBarState
import app.common.ui.AppBarStateHelper.restore as applyAppBarState
import extensions.setVisible

class TransactionListFragment : BaseFragment(R.layout.fragment_transaction_list), 
    ActionBottomSheet.ActionHost,
    TransactionOptionsSheet.TransactionHost,
    PortfolioSelectionSheet.Listener,
    ScreenNamed,
    BackPressable {

    companion object {
        /**
         * Builds the fragment and writes the three arguments through their delegated properties;
         * the ticker may be null, the two ids may not.
         */
        fun create(
            portfolioId: String,
            tickerId: String,
            ticker: Ticker?
        ) = TransactionListFragment().apply {
            this.portfolioId = portfolioId
            this.tickerId = tickerId
            this.ticker = ticker
        }
    }

    /**
     * The base fragment reads its presenter through this getter, which creates the list view model
     * on first access.
     */
    override val presenter: TransactionListViewModel
        get() = viewModel

    @Inject
    lateinit var listViewModelFactory: ViewModelFactory

    @Inject
    lateinit var reportViewModelFactory: ViewModelFactory

    @Inject
    lateinit var transactionListNavigator: PortfolioSheetLauncher

    /**
     * Created on first use and scoped to this fragment, so it needs the injected factory to be set
     * before anything reads it.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, listViewModelFactory)
            .get(TransactionListViewModel::class.java)
    }

    /**
     * A separate view model whose viewState feeds handleViewState; it receives the same portfolio
     * and ticker ids as the list view model.
     */
    private val reportViewModel by lazy {
        ViewModelProvider(this, reportViewModelFactory)
            .get(ReportViewModel::class.java)
    }

    private lateinit var binding: TransactionListBinding

    // Transaction item delegates are spread in front of the generic field delegate
    private val adapter by lazy {
        TransactionAdapter(
            fieldDiffCallback(),
            *transactionAdapterDelegates { action ->
                handleAction(action)
            },
            fieldAdapterDelegate()
        )
    }

    /**
     * Assigned only in setupFabs, so handleAction, the header click and handleBackPressed depend
     * on onViewCreated having run first.
     */
    private lateinit var fabExpandStateHelper: FabExpandStateHelper

    /**
     * Handles the back presses that the button menu does not consume.
     */
    private val backPressHandler = BackPressable.Delegate(this)

    private var lastSummaryValue = 0f

    override val screenName = "Transactions"

    /**
     * Starts as the value passed to create and is replaced by every ticker emitted from
     * transactionsFlow.
     */
    private var ticker: Ticker? by nullableBundleDelegate()

    private var tickerId: String by nonNullBundleDelegate()

    private var portfolioId: String by nonNullBundleDelegate()

    // App bar state saved in onDestroyView and restored when the view is recreated
    private var appBarScrollFlags: Int = 0

    /**
     * The binding must be set before the setup helpers read it, and setupFabs reads ticker to
     * decide bond visibility. Both flows are collected in the view lifecycle scope, so collection
     * stops when the view is destroyed. The report view model gets its arguments once here with
     * the current ticker, and again for each emitted ticker.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        transactionListNavigator.attach(this)
        binding = TransactionListBinding.bind(view)
        setupToolbar()
        bindHeader()
        setupRecycler()
        setupFabs()
        // Each new ticker refreshes the header price and re-sends the arguments to the report view
        // model, so the report follows the latest ticker data.
        viewModel.transactionsFlow.onEach { newTicker ->
            this.ticker = newTicker
            updateTickerInfo(newTicker)
            reportViewModel.setArguments(portfolioId, tickerId, newTicker)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        reportViewModel.viewState.onEach { handleViewState(it) }.launchIn(viewLifecycleOwner.lifecycleScope)
        reportViewModel.setArguments(portfolioId, tickerId, ticker)

        viewModel.setArguments(portfolioId, tickerId, ticker)
    }

    override fun onTransactionClick(transaction: Transaction) {
        viewModel.onCloseTransaction(transaction)
    }

    /**
     * Called from the item delegates' callbacks; it closes an expanded menu before forwarding the
     * action.
     */
    private fun handleAction(action: ListAction) {
        fabExpandStateHelper.collapse()
        viewModel.onListAction(action)
    }

    private fun bindHeader() {
        val header = binding.header
        // Falls back to a name derived from the id when no ticker object is available.
        header.tickerName.text = ticker?.name ?: Ticker.nameFromId(tickerId)

        updateTickerInfo(ticker)

        // Dashes act as placeholders until the first SummaryState reaches updateSummary.
        header.quantity.text = getString(R.string.transaction_list_quantity, "-")
        header.profit.text = "-"
        header.dayProfit.text =  "-"

        header.tickerInfo.setOnClickListener {
            fabExpandStateHelper.collapse()
            viewModel.onTickerDetailsClicked()
        }
    }

    private fun setupFabs() {
        val addButton = binding.fab
        fabExpandStateHelper = FabExpandStateHelper(addButton)
        fabExpandStateHelper.reset()

        binding.fab.setOnClickListener {
            fabExpandStateHelper.toggle()
        }

        // The option buttons are looked up from the root view; if the view is gone, only the main
        // button gets a listener.
        val root = view ?: return

        // Each of the four option handlers works the same way. It closes the menu, logs the same
        // new-transaction event while attached to an activity, then asks the view model to start a
        // transaction of one type. The button and its label share one listener.
        val accruedIntOnClick = View.OnClickListener {
            fabExpandStateHelper.collapse()
            activity?.let {
                it.getAnalyticsProvider().logEvent(BillingEvent.Transactions__Click_New)
            }
            viewModel.onChangeTransactionType(TransactionType.ACCRUED_INT)
        }

        root.findViewById<View>(R.id.fabAccruedInt).setOnClickListener(accruedIntOnClick)
        root.findViewById<View>(R.id.fabAccruedIntLabel).setOnClickListener(accruedIntOnClick)

        // Accrued interest is offered only for bond tickers; with a null ticker the comparison is
        // false and the container is hidden.
        root.findViewById<View>(R.id.fabAccruedIntContainer).setVisible(ticker?.market == Market.BOND)

        val addDividendOnClick = View.OnClickListener {
            fabExpandStateHelper.collapse()
            activity?.let {
                it.getAnalyticsProvider().logEvent(BillingEvent.Transactions__Click_New)
            }
            viewModel.onChangeTransactionType(TransactionType.DIVIDEND)
        }

        root.findViewById<View>(R.id.fabDividend).setOnClickListener(addDividendOnClick)
        root.findViewById<View>(R.id.fabDividendLabel).setOnClickListener(addDividendOnClick)

        val sellOnClick = View.OnClickListener {
            fabExpandStateHelper.collapse()
            activity?.let {
                it.getAnalyticsProvider().logEvent(BillingEvent.Transactions__Click_New)
            }
            viewModel.onChangeTransactionType(TransactionType.SELL)
        }

        root.findViewById<View>(R.id.fabSell).setOnClickListener(sellOnClick)
        root.findViewById<View>(R.id.fabSellLabel).setOnClickListener(sellOnClick)

        val buyOnClick = View.OnClickListener {
            fabExpandStateHelper.collapse()
            activity?.let {
                it.getAnalyticsProvider().logEvent(BillingEvent.Transactions__Click_New)
            }
            viewModel.onChangeTransactionType(TransactionType.BUY)
        }

        root.findViewById<View>(R.id.fabBuy).setOnClickListener(buyOnClick)
        root.findViewById<View>(R.id.fabBuyLabel).setOnClickListener(buyOnClick)
    }

    private fun setupRecycler() {
        val recycler = binding.recycler
        recycler.layoutManager = FixedLinearLayoutManager(requireContext())

        TextChangeItemAnimator.attachItemAnimator(recycler)

        recycler.adapter = this.adapter
    }

    private fun setupToolbar() {
        val appBar = binding.appBar
        // Reapplies the scroll flags saved by the previous onDestroyView; on first creation the
        // value is 0.
        applyAppBarState(appBar, appBarScrollFlags)
        binding.toolbar.setNavigationOnClickListener {
            navigator.goBack()
        }
    }

    /**
     * Quantity text combines quantity and average price at the ticker precision. Profit and day
     * profit each get a text and a colour that ProfitColorizer picks from the amount. A null
     * ticker passes null precision and currency to the formatters.
     */
    private fun updateSummary(summary: SummaryState) {
        val header = binding.header
        header.quantity.text = getString(
            R.string.transaction_list_quantity,
            ValueFormatter.formatQuantity(summary.quantity, summary.averagePrice, ticker?.precision)
        )
        header.profit.text = 
            MoneyFormatter.formatProfit(summary.profitPercent, summary.profit, ticker?.currency, null)
        header.profit.setTextColor(ProfitColorizer.colorOf(requireContext(), summary.profit))
        header.dayProfit.text = 
            MoneyFormatter.formatDayProfit(summary.dayProfitPercent, summary.dayProfit, ticker?.currency, null)
        header.dayProfit.setTextColor(ProfitColorizer.colorOf(requireContext(), summary.dayProfit))
        lastSummaryValue = summary.quantity
    }

    private fun updateTickerInfo(ticker: Ticker?) {
        // With a null ticker the price text is set to null, which clears it.
        binding.header.price.text = ticker?.let { MoneyFormatter.formatPrice(it.price, it.currency, it.precision) }
    }

    override fun onFieldsUpdated(fields: List<Any>) {
        runOnAttach {
            // The adapter diffs the new rows against the old ones with fieldDiffCallback.
            adapter.submitFields(fields)
        }
    }

    override fun onError(error: Throwable) {
        runOnAttach {
            // The error is shown only if the fragment still has a view.
            view?.let {
                showError(it, error)
            }
        }
    }

    /**
     * Only EmptyState and SummaryState are handled; any other object is ignored. EmptyState
     * toggles the empty placeholder.
     */
    override fun onCustomState(data: Any) {
        if (data is EmptyState) {
            binding.fragmentTransactionListEmpty.setVisible(data.isEmpty)
        } else if (data is SummaryState) {
            updateSummary(data)
        }
    }

    override fun onActionSelected(tag: String?, action: ActionItem) {
        viewModel.onActionSelected(tag, action)
    }

    /**
     * Only the id is passed on; the title is ignored.
     */
    override fun onPortfolioSelected(portfolioId: String, portfolioTitle: String) {
        viewModel.moveToPortfolio(portfolioId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val appBar = binding.appBar

        // Stores the scroll flags so setupToolbar can restore them when the view is recreated.
        appBarScrollFlags = appBarState(appBar)
    }

    override fun handleBackPressed(): Boolean {
        // A press first closes an expanded menu. Because || short-circuits, the delegate is asked
        // only when collapse returns false.
        return fabExpandStateHelper.collapse() || backPressHandler.handleBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // The timer is restarted on every resume and stopped on every pause, so it runs only while
        // the fragment is resumed.
        viewModel.restartTimer()
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopTimer()
    }
}
