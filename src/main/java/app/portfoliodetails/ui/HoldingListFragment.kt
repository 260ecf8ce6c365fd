/*
 * Shows the holdings of one portfolio as a list inside a parent fragment. It sets the portfolio on
 * the presenter and renders the fields the presenter pushes back through showFields, using an
 * adapter with one delegate per row type. It has no toolbar or FAB of its own: it borrows the
 * parent's, showing its menu items and binding the FAB in onResume and hiding the items in
 * onPause. Sort and filter choices are saved in PortfolioPrefs and followed by presenter.refresh.
 * Missing-ticker changes and tab host events also trigger a refresh, and results from sheets and
 * pickers are passed to the presenter unchanged.
 */
package app.portfoliodetails.ui

import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.datepicker.nonNullBundleDelegate
import app.items.AdResult
import app.base.ErrorHandler
import bottomsheet.ActionBottomSheet
import bottomsheet.ActionItem
import by.kirich1409.viewbindingdelegate.viewBinding
import cash.cashItemDelegate
import cash.currencyItemDelegate
import cashflow.CashFlow
import app.cashflow.ui.CashFlowBottomSheet
import com.velleto.galvaro.common.ui.widget.recycler.FixedLinearLayoutManager
import com.velleto.galvaro.screens.portfoliodetails.data.PortfolioPrefs
import com.google.android.material.floatingactionbutton.FloatingActionButton
import common.commonDelegates
import currencysheet.CurrencySheet
import databinding.FragmentHoldingListBinding
import decor.spacerDelegate
import extensions.configureList
import extensions.parentFragmentView
import extensions.setVisible
import extensions.trackScreen
import fields.buttonFieldDelegate
import fields.fieldDiffCallback
import fields.headerFieldDelegate
import fields.linkFieldDelegate
import fields.textFieldDelegate
import holdingitems.holdingGroupDelegate
import holdingitems.holdingItemDelegate
import navigation.HoldingsNavigator
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import com.velleto.galvaro.portfolio.core.data.repo.HoldingFilter
import com.velleto.galvaro.portfolio.core.data.repo.HoldingSortOrder
import missingtickers.MissingTickerBinder
import model.Portfolio
import currency.Currency
import navigation.PortfolioPicker
import routing.AnalyticsTracker
import navigation.TickerPicker
import presentation.HoldingListPresenter
import presentation.MissingTickersViewModel
import app.portfoliodetails.presentation.PortfolioDetailsTabHostViewModel
import pricemode.PriceModeSheet
import app.common.models.ReactionController
import adapters.FieldsAdapter
import textanimation.TextChangeItemAnimator
import screens.PresenterFragment
import taptarget.TapTargetHint
import text.TextResource
import top.investfolio.app.R
import viewmodel.ViewModelFactory

/**
 * Each listener interface is implemented only to hand the result to the presenter. Build instances
 * through Factory.create so that portfolio is set before onViewCreated reads it.
 */
class HoldingListFragment :
    PresenterFragment(R.layout.fragment_holding_list),
    ActionBottomSheet.ActionHost,
    CashFlowBottomSheet.Callback,
    CurrencySheet.Listener,
    PortfolioPicker.Listener,
    PriceModeSheet.Listener,
    TickerPicker.Listener {

    @Inject
    lateinit var holdingListViewModelFactory: ViewModelFactory
    @Inject
    lateinit var missingTickersViewModelFactory: ViewModelFactory

    @Inject
    lateinit var portfolioPrefs: PortfolioPrefs
    @Inject
    lateinit var rateController: ReactionController
    @Inject
    lateinit var rootNavigator: AnalyticsTracker
    @Inject
    lateinit var holdingsNavigator: HoldingsNavigator

    /**
     * Scoped to this fragment through the injected factory. It is lazy, so it is first read in
     * onViewCreated, after injection.
     */
    private val missingTickers: MissingTickersViewModel by lazy {
        ViewModelProvider(this, missingTickersViewModelFactory)
            .get(MissingTickersViewModel::class.java)
    }

    /**
     * Owned by the parent fragment, so it is shared with whatever else uses that owner.
     * requireParentFragment throws if this fragment has no parent.
     */
    private val tabHostViewModel: PortfolioDetailsTabHostViewModel by viewModels(
        ownerProducer = { requireParentFragment() }
    )

    private lateinit var missingTickerBinder: MissingTickerBinder

    /**
     * The parent must implement PortfolioDetailsCommonUiProvider, or this cast throws
     * ClassCastException. The FAB and the hint's detailsLabelView both come from it.
     */
    private val commonUiProvider: PortfolioDetailsCommonUiProvider
        get() = parentFragment as PortfolioDetailsCommonUiProvider

    private val fab: FloatingActionButton
        get() = commonUiProvider.fab

    /**
     * Looked up again on every access in the parent's view, so it needs that view to exist.
     */
    private val menu: Menu
        get() = parentFragmentView.findViewById<Toolbar>(R.id.toolbar).menu

    /**
     * Lazy because the delegates capture presenter::handleAction, and the presenter needs the
     * injected factory. Every clickable row type sends its actions to the presenter.
     */
    private val adapter: FieldsAdapter by lazy {
        FieldsAdapter(
            fieldDiffCallback(),
            holdingItemDelegate(presenter::handleAction),
            holdingGroupDelegate(presenter::handleAction),
            spacerDelegate(),
            textFieldDelegate(),
            cashItemDelegate(presenter::handleAction),
            buttonFieldDelegate(presenter::handleAction),
            currencyItemDelegate(presenter::handleAction),
            linkFieldDelegate(presenter::handleAction),
            headerFieldDelegate(),
            *commonDelegates(this)
        )
    }
    private val binding by viewBinding(FragmentHoldingListBinding::bind)

    /**
     * Kept in a bundle, so the portfolio survives fragment recreation. Factory.create fills it.
     */
    private var portfolio by nonNullBundleDelegate<Portfolio>()

    /**
     * A ViewModel, so the same presenter outlives configuration changes.
     */
    override val presenter: HoldingListPresenter by lazy {
        ViewModelProvider(this, holdingListViewModelFactory)
            .get(HoldingListPresenter::class.java)
    }

    override fun showFields(fields: List<AdResult>) {
        // Rows and the empty view are updated together, so zero fields shows emptyView and any
        // non-empty list hides it.
        runWhenViewReady {
            adapter.setItems(fields)
            binding.emptyView.setVisible(fields.isEmpty())
        }
    }

    override fun showError(error: Throwable) {
        // If the view is already gone, the error is dropped without being shown.
        view?.let { ErrorHandler.showError(it, error) }
    }

    override fun setEmptyState(isEmpty: Boolean) {
        // The spinner shows only while the presenter reports empty and no rows are displayed yet.
        // During a refresh with rows on screen, the old list stays visible without a spinner.
        if (isEmpty && adapter.itemCount == 0) {
            binding.progress.show()
        } else {
            binding.progress.hide()
        }
    }

    /**
     * Events of any other type are ignored.
     */
    override fun handleCustomEvent(custom: Any) {
        (custom as? HoldingListEvent)?.let { event ->
            when (event) {
                is HoldingListEvent.ShowActionsHint -> {
                    // A single helper instance shows both hints in a row. Each emission of the
                    // first hint starts the mode-switch hint. The job runs in the view's lifecycle
                    // scope, so it is cancelled when the view is destroyed.
                    val tapTargetHint = TapTargetHint(rootNavigator)
                    tapTargetHint.show(
                        TapTargetHint.Target.ForView(
                            event.anchor,
                            TextResource(R.string.tap_hint_holdings_actions_title),
                            TextResource(R.string.tap_hint_holdings_actions_desc),
                            true
                        )
                    )
                        .onEach { showChangeModeHint(tapTargetHint) }
                        .launchIn(viewLifecycleOwner.lifecycleScope)
                }
            }
        }
    }

    // Follows the actions hint with the hint on the mode switch.
    private suspend fun showChangeModeHint(tapTargetHint: TapTargetHint) {
        // collect suspends until this hint's flow completes. The hint cannot be cancelled by the
        // user, and the target is not tinted.
        tapTargetHint.show(
            TapTargetHint.Target.ForView(
                commonUiProvider.detailsLabelView,
                TextResource(R.string.tap_hint_holdings_change_mode_title),
                TextResource(R.string.tap_hint_holdings_change_mode_desc),
                false
            ),
            cancelable = false,
            tintTarget = false
        ).collect()
    }

    /**
     * The menu belongs to the parent toolbar, so these items must be hidden whenever this fragment
     * stops being the active one. The FAB is left as it is.
     */
    override fun onPause() {
        super.onPause()
        presenter.pause()

        menu.findItem(R.id.menu_filter).isVisible = false
        menu.findItem(R.id.menu_sort_order).isVisible = false
        menu.findItem(R.id.menu_import).isVisible = false
        menu.findItem(R.id.menu_add_currency).isVisible = false
        menu.findItem(R.id.menu_invalidate_tickers).isVisible = false
        menu.findItem(R.id.menu_update_value).isVisible = false
        menu.findItem(R.id.menu_settings).isVisible = false
    }

    /**
     * The FAB is shared, so its click listener is set again on every resume to point at this
     * presenter.
     */
    override fun onResume() {
        super.onResume()
        presenter.resume()
        activity?.trackScreen("PortfolioDetails_HoldingList")

        menu.findItem(R.id.menu_filter).isVisible = true
        menu.findItem(R.id.menu_sort_order).isVisible = true
        menu.findItem(R.id.menu_import).isVisible = true
        menu.findItem(R.id.menu_add_currency).isVisible = true
        menu.findItem(R.id.menu_invalidate_tickers).isVisible = true
        menu.findItem(R.id.menu_update_value).isVisible = true
        menu.findItem(R.id.menu_settings).isVisible = true

        fab.show()
        fab.setOnClickListener { presenter.onFabClicked() }
    }

    private fun setupMenu() {
        // Restores the checked sort item from the saved preference before the click listeners are
        // attached.
        when (portfolioPrefs.holdingSortOrder) {
            HoldingSortOrder.ADDED -> menu.findItem(R.id.menu_sort_order_by_date_added).isChecked = true
            HoldingSortOrder.TICKER -> menu.findItem(R.id.menu_sort_order_by_ticker).isChecked = true
            HoldingSortOrder.VALUE -> menu.findItem(R.id.menu_sort_order_by_value).isChecked = true
        }
        // Each sort item follows the same steps: mark it checked, save the order, then refresh so
        // the presenter reloads with the new order. Returning true consumes the click.
        with(menu.findItem(R.id.menu_sort_order_by_date_added)) {
            setOnMenuItemClickListener {
                isChecked = true
                portfolioPrefs.holdingSortOrder = HoldingSortOrder.ADDED
                presenter.refresh()
                true
            }
        }
        with(menu.findItem(R.id.menu_sort_order_by_ticker)) {
            setOnMenuItemClickListener {
                isChecked = true
                portfolioPrefs.holdingSortOrder = HoldingSortOrder.TICKER
                presenter.refresh()
                true
            }
        }
        with(menu.findItem(R.id.menu_sort_order_by_value)) {
            setOnMenuItemClickListener {
                isChecked = true
                portfolioPrefs.holdingSortOrder = HoldingSortOrder.VALUE
                presenter.refresh()
                true
            }
        }
        // These menu actions carry no local state and only notify the presenter.
        with(menu.findItem(R.id.menu_import)) {
            setOnMenuItemClickListener {
                presenter.onImportClicked()
                true
            }
        }
        with(menu.findItem(R.id.menu_add_currency)) {
            setOnMenuItemClickListener {
                presenter.onAddCurrencyClicked()
                true
            }
        }
        with(menu.findItem(R.id.menu_invalidate_tickers)) {
            setOnMenuItemClickListener {
                presenter.onInvalidateTickersClicked()
                true
            }
        }
        with(menu.findItem(R.id.menu_update_value)) {
            setOnMenuItemClickListener {
                presenter.onUpdateValueClicked()
                true
            }
        }
        with(menu.findItem(R.id.menu_settings)) {
            setOnMenuItemClickListener {
                presenter.onSettingsClicked()
                true
            }
        }
        // Restores the checked filter item. Each filter item below then saves its choice and
        // refreshes, like the sort items.
        when (portfolioPrefs.holdingFilter) {
            HoldingFilter.ALL -> menu.findItem(R.id.menu_filter_group_all).isChecked = true
            HoldingFilter.OPENED -> menu.findItem(R.id.menu_filter_group_opened).isChecked = true
        }
        with(menu.findItem(R.id.menu_filter_group_all)) {
            setOnMenuItemClickListener {
                isChecked = true
                portfolioPrefs.holdingFilter = HoldingFilter.ALL
                presenter.refresh()
                true
            }
        }
        with(menu.findItem(R.id.menu_filter_group_opened)) {
            setOnMenuItemClickListener {
                isChecked = true
                portfolioPrefs.holdingFilter = HoldingFilter.OPENED
                presenter.refresh()
                true
            }
        }
    }

    private fun setupRecycler() {
        binding.recycler.apply {
            layoutManager = FixedLinearLayoutManager(requireContext())
            adapter = this@HoldingListFragment.adapter
            // TextChangeItemAnimator animates rows whose text changes on a refresh.
            itemAnimator = TextChangeItemAnimator()
            configureList(this, false)
        }
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        super.onViewCreated(view, savedState)

        // The navigator is attached before any presenter action or menu click can ask it to
        // navigate.
        holdingsNavigator.attach(this@HoldingListFragment)
        // Built after the view exists because it needs viewLifecycleOwner. Its binding to the
        // layout is deferred below until the view is ready.
        missingTickerBinder = MissingTickerBinder(
            viewModel = missingTickers,
            portfolioId = portfolio.id,
            lifecycleOwner = viewLifecycleOwner
        )

        setupMenu()
        setupRecycler()
        // savedState is null only on a fresh creation, so the rate controller is not called again
        // after recreation, for example on rotation.
        if(savedState == null) rateController.onScreenCreated()

        // The portfolio is set before the refresh subscriptions below, so any refresh they trigger
        // runs with it.
        presenter.setPortfolio(portfolio)

        // Every change to missing tickers reloads the list. The collection stops when the view is
        // destroyed.
        missingTickers.tickersChanged()
            .onEach { presenter.refresh() }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Events from the shared tab host ViewModel also reload the list, whatever the event
        // carries.
        tabHostViewModel.events()
            .onEach { presenter.refresh() }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        runWhenViewReady {
            missingTickerBinder.bind(binding)
        }
    }

    /**
     * Result of the cash flow sheet, passed to the presenter as it is.
     */
    override fun onCashFlowAdded(currency: Currency, amount: Float, date: Long, cashFlow: CashFlow) {
        presenter.onCashFlowAdded(currency, amount, date, cashFlow)
    }

    override fun onActionSelected(key: String?, action: ActionItem) {
        presenter.onActionSelected(key, action)
    }

    override fun onTickerSelected(tickerId: String, symbol: String) {
        presenter.onTickerSelected(tickerId, symbol)
    }

    /**
     * The id arrives as a Float and is passed on unchanged as the price mode target.
     */
    override fun onModeChanged(id: Float, mode: PriceModeSheet.Mode) {
        presenter.onPriceModeChanged(id, mode)
    }

    override fun onPortfolioSelected(portfolioId: String, portfolioTitle: String) {
        presenter.onPortfolioSelected(portfolioId, portfolioTitle)
    }

    override fun onTickerCurrencyChanged(key: String?, currency: Currency) {
        presenter.onCurrencyChanged(key, currency)
    }

    /**
     * The only construction path in this code that sets portfolio before use.
     */
    companion object Factory {
        fun create(portfolio: Portfolio): HoldingListFragment = HoldingListFragment().also {
            it.portfolio = portfolio
        }
    }
}
