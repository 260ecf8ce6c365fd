/*
 * Shows one holding's cash transactions: a header with its total value, a list of fields drawn by
 * a delegate adapter, and an expandable FAB menu for adding cash flows in, out or costs, or for
 * showing info. The holding is set through newInstance and handed to the presenter once the view
 * is created. The presenter sends fields back through onFieldsLoaded and updated totals through
 * onCustomValue. Most taps collapse the FAB menu before passing the event to the presenter.
 */
package app.cashflow.ui

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import bottomsheet.ActionBottomSheet
import bottomsheet.ActionItem
import adapters.FieldsAdapter
import app.base.ErrorHandler
import app.datepicker.nonNullBundleDelegate
import by.kirich1409.viewbindingdelegate.viewBinding
import com.velleto.galvaro.common.ui.widget.recycler.FixedLinearLayoutManager
import cashflow.CashFlow
import contracts.CashTransactionsView
import currency.Currency
import databinding.FragmentCashTransactionsBinding
import delegates.cardFieldDelegate
import delegates.moneyFieldDelegate
import delegates.textListFieldDelegate
import extensions.setScrollingTouchSlop
import fab.FabExpandStateHelper
import fields.FieldAction
import fields.fieldDiffCallback
import app.formatting.MoneyFormatter
import holdings.Holding
import javax.inject.Inject
import model.Transaction
import navigation.TransactionActionsNavigator
import navigation.TransactionsNavigator
import presentation.CashTransactionsPresenter
import screens.ScreenFragment
import transactions.R
import viewmodel.ViewModelFactory

class CashTransactionsFragment : ScreenFragment(R.layout.fragment_cash_transactions), CashTransactionsView,
    ActionBottomSheet.ActionHost, CashFlowBottomSheet.Callback, TransactionDialog.Listener {

    private val binding by viewBinding(FragmentCashTransactionsBinding::bind)

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var transactionsNavigator: TransactionsNavigator

    @Inject
    lateinit var transactionActionsNavigator: TransactionActionsNavigator

    /**
     * ViewModelProvider scopes the presenter to this fragment, so it outlives configuration
     * changes. Because it is lazy, viewModelFactory must be injected before the first access.
     */
    override val presenter: CashTransactionsPresenter by lazy {
        ViewModelProvider(this, viewModelFactory)
            .get(CashTransactionsPresenter::class.java)
    }

    /**
     * Built on first use in setupRecycler. The money delegate takes the holding's currency at that
     * moment, which may be null when there is no ticker. All three delegates send their clicks to
     * handleAction.
     */
    private val adapter by lazy {
        FieldsAdapter(
            fieldDiffCallback(),
            moneyFieldDelegate(holding.ticker?.currency, this::handleAction),
            cardFieldDelegate(this::handleAction),
            textListFieldDelegate(this::handleAction)
        )
    }

    /**
     * Assigned by newInstance. Read by setupViews, showTotalValue, the adapter and presenter.load.
     */
    private var holding: Holding by nonNullBundleDelegate()

    /**
     * Assigned in setupListeners. onBackPressed and the click handlers use it, so they must not
     * run before onViewCreated.
     */
    private lateinit var fabExpandStateHelper: FabExpandStateHelper

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both navigators are attached before load, so any navigation the presenter starts while
        // loading has this fragment attached.
        transactionActionsNavigator.attach(this)
        transactionsNavigator.attach(this)

        // setupRecycler installs the adapter before load can deliver fields, and setupListeners
        // creates fabExpandStateHelper.
        setupViews()
        setupRecycler()
        setupListeners()

        presenter.load(holding)
    }

    override fun onCustomValue(custom: Any) {
        // Values that are not Float are ignored. A Float such as 1250.5 replaces the header total
        // through showTotalValue.
        val total = (custom as? Float) ?: return
        showTotalValue(total)
    }

    override fun showError(error: Throwable) {
        view?.let { ErrorHandler.showError(it, error) }
    }

    override fun onFieldsLoaded(fields: List<FieldAction>) {
        // The update is wrapped in runOnUi here and again in onFieldsUpdated, so the adapter
        // receives the items on the UI thread.
        runOnUi { onFieldsUpdated(fields) }
    }

    override fun onActionSelected(tag: String?, action: ActionItem) {
        presenter.onActionSelected(tag, action)
    }

    override fun onTransactionClicked(transaction: Transaction) {
        presenter.onTransactionClicked(transaction)
    }

    override fun onCashFlowAdded(currency: Currency, amount: Float, date: Long, cashFlow: CashFlow) {
        presenter.onCashFlowAdded(currency, amount, date, cashFlow)
    }

    /**
     * Hands whatever collapse() returns straight back to the host as the back-press result.
     */
    override fun onBackPressed(): Boolean {
        return fabExpandStateHelper.collapse()
    }

    private fun setupViews() {
        binding.toolbar.setNavigationOnClickListener { onNavigateUpClicked(it) }
        // Falls back to Currency.UNDEFINED when the holding has no ticker, and that currency's
        // name fills the title format.
        val holdingCurrency = holding.ticker?.currency ?: Currency.UNDEFINED
        binding.title.text = binding.title.resources.getString(R.string.title_cash_transactions_format, holdingCurrency.name)
        binding.header.button.setOnClickListener { onHeaderClicked(it) }
        // The first total comes from holding.holdingValue, and later onCustomValue calls overwrite
        // it.
        showTotalValue(holding.holdingValue)
    }

    private fun setupRecycler() {
        binding.recycler.layoutManager = FixedLinearLayoutManager(requireContext())
        binding.recycler.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        setScrollingTouchSlop(binding.recycler, false)
        binding.recycler.adapter = adapter
    }

    private fun setupListeners() {
        fabExpandStateHelper = FabExpandStateHelper(binding.fab)
        fabExpandStateHelper.setup()

        binding.fab.setOnClickListener { onFabClicked(it) }

        // Each menu entry has a button and a label that share one listener, so tapping either one
        // does the same thing.
        val inListener = View.OnClickListener { onInClicked(it) }
        binding.costsOut.inButton.setOnClickListener(inListener)
        binding.costsOut.inLabel.setOnClickListener(inListener)

        val outListener = View.OnClickListener { onOutClicked(it) }
        binding.costsOut.outButton.setOnClickListener(outListener)
        binding.costsOut.outLabel.setOnClickListener(outListener)

        val costsListener = View.OnClickListener { onCostsClicked(it) }
        binding.costsOut.costsButton.setOnClickListener(costsListener)
        binding.costsOut.costsLabel.setOnClickListener(costsListener)

        val infoListener = View.OnClickListener { onInfoClicked(it) }
        binding.costsOut.infoButton.setOnClickListener(infoListener)
        binding.costsOut.infoLabel.setOnClickListener(infoListener)
    }

    private fun onFieldsUpdated(fields: List<FieldAction>) {
        runOnUi { adapter.setItems(fields) }
    }

    private fun showTotalValue(totalValue: Float) {
        // Reads the currency on every call with the same fallback as the title, so the header
        // always matches the title's currency.
        val currency = holding.ticker?.currency ?: Currency.UNDEFINED
        binding.header.total.text = MoneyFormatter.formatMoney(totalValue, currency, 2)
    }

    private fun handleAction(action: FieldAction) {
        // The menu collapses before the presenter reacts, so it does not stay open over whatever
        // the action leads to.
        fabExpandStateHelper.collapse()
        presenter.onFieldAction(action)
    }

    private fun onNavigateUpClicked(view: View) {
        router.goBack()
    }

    private fun onHeaderClicked(view: View) {
        fabExpandStateHelper.collapse()
        presenter.onHeaderClicked()
    }

    private fun onFabClicked(view: View) {
        // The only handler that toggles rather than collapses, which makes it the one that opens
        // the menu.
        fabExpandStateHelper.toggle()
    }

    private fun onInClicked(view: View) {
        fabExpandStateHelper.collapse()
        presenter.onAddCashFlowClicked(CashFlow.IN)
    }

    private fun onOutClicked(view: View) {
        fabExpandStateHelper.collapse()
        presenter.onAddCashFlowClicked(CashFlow.OUT)
    }

    private fun onCostsClicked(view: View) {
        fabExpandStateHelper.collapse()
        presenter.onAddCashFlowClicked(CashFlow.COSTS)
    }

    private fun onInfoClicked(view: View) {
        fabExpandStateHelper.collapse()
        presenter.onInfoClicked()
    }

    companion object {

        /**
         * The holding is assigned through its delegate on a fresh instance instead of through a
         * constructor argument.
         */
        fun newInstance(holding: Holding): CashTransactionsFragment {
            return CashTransactionsFragment().apply {
                this.holding = holding
            }
        }
    }
}
