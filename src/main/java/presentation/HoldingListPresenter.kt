package presentation

import android.content.res.Resources
import app.common.models.ReactionController
import app.common.models.SubscriptionManager
import app.currencypairs.TickerListRepo
import app.nav.DialogNavigator
import app.items.AdResult
import app.portfoliodetails.ui.HoldingListEvent
import app.portfoliodetails.ui.TransactionActions
import app.screens.BasePresenter
import app.screens.ScreenState
import bottomsheet.ActionItem
import cashflow.CashFlow
import cashflow.putCashFlow
import com.velleto.galvaro.common.data.controllers.TapTargetHintControllerImpl
import com.velleto.galvaro.portfolio.core.data.repo.HoldingPriceMode
import com.velleto.galvaro.screens.portfoliodetails.data.PortfolioPrefs
import currency.Currency
import holdingitems.CashHoldingItem
import holdingitems.TickerHoldingItem
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import listitems.OfferImportItem
import listitems.RateItem
import listitems.SectionHeaderItem
import model.Portfolio
import navigation.HoldingsNavigator
import navigation.PortfolioNavigator
import notices.CurrencyHeaderItem
import portfolio.items.PortfolioItemsBuilder
import plainitems.PlainHoldingItem
import pricemode.PriceModeSheet
import top.investfolio.app.R
import transactions.TransactionRepository

/**
 * The holdings page of a portfolio: its rows as [PortfolioItemsBuilder] makes them, in the stored order and filter,
 * reloaded while the page shows; the toolbar's actions, a holding's transactions opened from its row, and cash flows
 * added from the currency rows; a currency added where other cash is held may instead be exchanged from that cash.
 */
class HoldingListPresenter(
    private val itemsBuilder: PortfolioItemsBuilder,
    private val portfolioPrefs: PortfolioPrefs,
    private val holdingsNavigator: HoldingsNavigator,
    private val dialogNavigator: DialogNavigator,
    private val router: PortfolioNavigator,
    private val transactionActions: TransactionActions,
    private val transactionRepository: TransactionRepository,
    private val tickerListRepo: TickerListRepo,
    private val subscriptionManager: SubscriptionManager,
    private val hintController: TapTargetHintControllerImpl,
    private val rateController: ReactionController,
    private val resources: Resources,
) : BasePresenter() {
    private lateinit var portfolio: Portfolio
    private var loading: Job? = null
    private var cash = emptyList<Currency>()
    private var added = Currency.UNDEFINED

    init {
        // A transaction stored over the page (the add-transaction form of the details) changes its rows too.
        transactionRepository.transactionChanges().onEach { if (::portfolio.isInitialized) refresh() }.launchIn(viewModelScope)
    }

    fun setPortfolio(portfolio: Portfolio) {
        this.portfolio = portfolio
    }

    fun refresh() {
        loading?.cancel()
        loading = launchAction {
            @Suppress("UNCHECKED_CAST")
            val hidden = (portfolioPrefs.hiddenMissedCurrencies[portfolio.id] as? List<String>).orEmpty()
            val items = itemsBuilder.loadPortfolioItems(portfolio, portfolioPrefs.holdingSortOrder,
                portfolioPrefs.holdingFilter, hidden.map(Currency::valueOf).toSet(), screenKey)
            cash = items.filterIsInstance<CashHoldingItem>().mapNotNull { it.holding.ticker?.currency }
            emit(ScreenState.Content(items.filterIsInstance<AdResult>()))
        }
    }

    fun resume() = refresh()

    fun pause() {
        loading?.cancel()
    }

    fun handleAction(item: Any) {
        when (item) {
            is CashHoldingItem -> router.openHoldingDetails(item.holding)
            is TickerHoldingItem -> router.openTickerFlow(portfolio.id, item.holding.tickerId, item.holding.ticker)
            is PlainHoldingItem -> router.openTickerFlow(portfolio.id, item.holding.tickerId, item.holding.ticker)
            is CurrencyHeaderItem -> holdingsNavigator.showCashFlowDialog(0f, item.currency, CashFlow.IN)
            is SectionHeaderItem -> if (item.icon?.help == true) holdingsNavigator.showHelpDialog()
            is OfferImportItem -> onImportClicked()
            is RateItem -> {
                rateController.markNeutral()
                rateController.like()
                refresh()
            }
            is HoldingListEvent.ShowActionsHint -> if (hintController.shouldShowHoldingsHint()) emit(item)
        }
    }

    fun onFabClicked() = transactionActions.showTransactionScreen()

    /** Offers to import transactions into this portfolio. */
    fun onImportClicked() = dialogNavigator.showImportDialog()

    fun onAddCurrencyClicked() = holdingsNavigator.showPickerDialog(TAG_CURRENCY,
        Currency.values().filter { it != Currency.UNDEFINED }.map { ActionItem(it.ordinal, it.displayName) })

    /** The holdings are priced afresh. */
    fun onInvalidateTickersClicked() = refresh()

    /** Valuing the portfolio anew is a premium feature: the free plan is shown what it brings. */
    fun onUpdateValueClicked() {
        launchTask { if (subscriptionManager.fetchPlans()) refresh() else holdingsNavigator.showPremiumFeatures() }
    }

    fun onSettingsClicked() = holdingsNavigator.showActionsSheet(TAG_SETTINGS, PriceModeSheet.Mode.values().map {
        ActionItem(it.ordinal, resources.getString(it.labelRes))
    } + ActionItem(HELP, resources.getString(R.string.holdings_help)), null)

    fun onCashFlowAdded(currency: Currency, amount: Float, date: Long, cashFlow: CashFlow) {
        // The stored cash flow's change notice makes the rows again.
        launchTask { transactionRepository.putCashFlow(tickerListRepo, portfolio.id, currency, amount, date, cashFlow) }
    }

    fun onActionSelected(key: String?, action: ActionItem) {
        when {
            key == TAG_CURRENCY -> onCurrencyChanged(key, Currency.values()[action.id])
            key == TAG_ADD && action.id == EXCHANGE -> exchangedFrom()?.let { router.openCurrencyConversion(portfolio.id, it, added) }
            key == TAG_ADD -> holdingsNavigator.showCashFlowDialog(0f, added, CashFlow.IN)
            key == TAG_SETTINGS && action.id == HELP -> holdingsNavigator.showHelpDialog()
            key == TAG_SETTINGS -> onPriceModeChanged(0f, PriceModeSheet.Mode.values()[action.id])
        }
    }

    /** The ticker and portfolio pickers are opened by the holding actions of the ticker-transactions part. */
    fun onTickerSelected(tickerId: String, symbol: String) {}

    fun onPortfolioSelected(portfolioId: String, portfolioTitle: String) {}

    fun onPriceModeChanged(id: Float, mode: PriceModeSheet.Mode) {
        portfolioPrefs.holdingPriceMode = mode.priceMode
        refresh()
    }

    /** Cash in [currency] is added from nothing, or, where cash in another currency is held, the choice is offered to exchange it. */
    fun onCurrencyChanged(key: String?, currency: Currency) {
        added = currency
        val from = exchangedFrom() ?: return holdingsNavigator.showCashFlowDialog(0f, currency, CashFlow.IN)
        holdingsNavigator.showActionsSheet(TAG_ADD, listOf(ActionItem(ADD_CASH, resources.getString(R.string.holdings_add_cash)),
            ActionItem(EXCHANGE, resources.getString(R.string.holdings_exchange_from, from.displayName))), currency.displayName)
    }

    private fun exchangedFrom() = cash.firstOrNull { it != added }

    private companion object {
        const val TAG_CURRENCY = "holdings_currency"
        const val TAG_SETTINGS = "holdings_settings"
        const val TAG_ADD = "holdings_add_currency"
        const val ADD_CASH = 0
        const val EXCHANGE = 1
        const val HELP = 100
    }
}
