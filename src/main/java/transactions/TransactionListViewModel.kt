/*
 * Backs a screen that lists the transactions of one ticker in one portfolio, and runs the
 * per-transaction actions chosen from bottom sheets. setArguments stores the portfolio, ticker id
 * and ticker, then starts the first load. Price updates and transaction changes reload the list
 * while the view model lives. Each load publishes the items, then an empty-state flag. A list tap
 * or long press stores selectedTransaction and opens an action sheet; onActionSelected and
 * moveToPortfolio then act on that stored transaction, routing each result by the sheet tag it
 * came from.
 */
package transactions

import android.content.res.Resources
import android.util.Log
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.common.models.SubscriptionManager
import app.currencypairs.TickerListRepo
import app.datepicker.DateFormatter
import app.screens.TimedRefreshFragment
import screens.ViewEvent
import sheets.SheetsCoordinator
import bottomsheet.ActionItem
import actions.ActionItemFactory
import transactionactions.TransactionActionType
import operations.DeleteTransactionUseCase
import operations.DuplicateTransactionUseCase
import operations.MoveTransactionUseCase
import operations.SaveTransactionUseCase
import transaction.TransactionType
import listing.ListAction
import listing.ListActionType
import usecases.GetTransactionFieldsUseCase
import usecases.ReopenPositionUseCase
import rows.HoldingAction
import rows.ListRowAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import quota.QuotaChecker
import prices.PriceUpdateService
import model.Transaction
import holdings.isClosed
import dagger.Lazy
import events.AnalyticsParam
import events.BillingEvent
import ticker.Ticker
import holdings.InvalidateHoldingUseCase
import icons.ActionIcon as DrawableIcon
import app.common.flow.eventFlow
import common.R

class TransactionListViewModel(
    private val analytics: Analytics,
    private val resources: Resources,
    private val transactionCoordinator: Lazy<SheetsCoordinator>,
    private val reopenPositionUseCase: Lazy<ReopenPositionUseCase>,
    private val invalidateHoldingUseCase: Lazy<InvalidateHoldingUseCase>,
    private val getTransactionFieldsUseCase: GetTransactionFieldsUseCase,
    private val deleteTransactionUseCase: Lazy<DeleteTransactionUseCase>,
    private val saveTransactionUseCase: Lazy<SaveTransactionUseCase>,
    private val moveTransactionUseCase: Lazy<MoveTransactionUseCase>,
    private val duplicateTransactionUseCase: Lazy<DuplicateTransactionUseCase>,
    private val updatePricesService: PriceUpdateService,
    private val tickerListRepo: TickerListRepo,
    private val subscriptionsController: SubscriptionManager,
    private val isQuotaExceededService: Lazy<QuotaChecker>,
    transactionRepo: TransactionRepository
) : TimedRefreshFragment() {
    /**
     * Set by onListAction and read by onActionSelected and moveToPortfolio; only moveToPortfolio
     * clears it again, so a later sheet choice acts on the last transaction touched.
     */
    private var selectedTransaction: Transaction? = null
    /**
     * Written by setArguments only while still null, and replaced by a fresh fetch on each price
     * update; many actions silently do nothing while it is null.
     */
    private var ticker: Ticker? = null
    /**
     * Holds the latest list load so that a new load can cancel the one still running and only the
     * newest result is published.
     */
    private var loadJob: Job? = null
    /**
     * Shared by reopen, delete, duplicate, save and move, so starting any of them cancels
     * whichever of these is still pending.
     */
    private var actionJob: Job? = null
    /**
     * lateinit, so setArguments must run before any list load or add-transaction call reads these.
     */
    private lateinit var portfolioId: String
    private lateinit var tickerId: String
    /**
     * Private emitter behind transactionsFlow; the ticker is pushed here whenever prices or
     * transactions change.
     */
    private val stateFlow = eventFlow<Ticker?>()
    val transactionsFlow: Flow<Ticker?> = stateFlow

    /**
     * Built on first use with one item per TransactionActionType value, and offered as the choices
     * of the delete confirmation sheet.
     */
    private val actionItems by lazy {
        TransactionActionType.values().map { ActionItemFactory.create(it, resources) }
    }

    init {
        // flowOn moves only priceUpdates() onto Dispatchers.Default; onEach runs in the
        // viewModelScope context that launchIn uses.
        updatePricesService.priceUpdates()
            .flowOn(Dispatchers.Default)
            .onEach {
                // Reload the current ticker so the list shows the updated prices
                ticker = ticker?.let {
                    // Refetches by id and emits the result; when ticker is null it stays null and
                    // nothing is emitted, but the list is still reloaded.
                    tickerListRepo.fetchTicker(it.id).also { fetched -> stateFlow.tryEmit(fetched) }
                }
                loadTransactionList()
            }
            .catch { Log.e("Transactions", "Error while handling updated prices", it) }
            .launchIn(viewModelScope)

        // catch also sees exceptions thrown inside onEach, and after logging one this collection
        // ends, like the price collection above.
        transactionRepo.transactionChanges()
            .flowOn(Dispatchers.Default)
            .onEach {
                // Re-emits the ticker already held, without refetching, so observers still get a
                // signal on each change.
                ticker?.also { stateFlow.tryEmit(it) }
                loadTransactionList()
            }
            .catch { Log.e("Transactions", "Error while handling updated transaction", it) }
            .launchIn(viewModelScope)
    }

    /**
     * When the quota is exceeded it shows the subscription screen with the quota_exceeded message
     * and block never runs; otherwise block runs in the caller's coroutine.
     */
    private suspend fun checkQuotaAndRun(block: suspend () -> Unit) {
        with(isQuotaExceededService.get()) {
            if (isExceeded()) subscriptionsController.showSubscriptions(R.string.quota_exceeded)
            else block()
        }
    }

    /**
     * Reads the screen's portfolioId and tickerId, so it depends on setArguments having run first.
     */
    private fun loadTransactionList() {
        loadJob?.cancel()
        loadJob = launchJob {
            val transactions = getTransactionFieldsUseCase.execute(
                portfolioId,
                tickerId,
                ticker
            )
            // The amount is sent as text, so a list of 3 transactions is tracked as "3".
            analytics.trackWithParams(
                BillingEvent.Transactions__Amount,
                bundleOf(AnalyticsParam.AMOUNT.key to "${transactions.size}")
            )
            publishEmptyState(transactions)
        }
    }

    private fun createActionItems(transaction: Transaction): List<ActionItem> {
        // Type checks come before isClosed, so a closed dividend, accrued-interest or cash-flow
        // entry still gets the four-item menu, without REOPEN or CLOSE.
        return when {
            transaction.type == TransactionType.DIVIDEND ||
                    transaction.type == TransactionType.ACCRUED_INT -> listOf(
                createActionItem(TransactionAction.EDIT),
                createActionItem(TransactionAction.MOVE),
                createActionItem(TransactionAction.DUPLICATE),
                createActionItem(TransactionAction.DELETE)
            )

            TransactionType.isCashFlow(transaction.type) -> listOf(
                createActionItem(TransactionAction.EDIT),
                createActionItem(TransactionAction.MOVE),
                createActionItem(TransactionAction.DUPLICATE),
                createActionItem(TransactionAction.DELETE)
            )

            // A closed position offers REOPEN in second place, while an open one offers CLOSE
            // there.
            transaction.isClosed() -> listOf(
                createActionItem(TransactionAction.EDIT),
                createActionItem(TransactionAction.REOPEN),
                createActionItem(TransactionAction.MOVE),
                createActionItem(TransactionAction.DUPLICATE),
                createActionItem(TransactionAction.DELETE)
            )

            else -> listOf(
                createActionItem(TransactionAction.EDIT),
                createActionItem(TransactionAction.CLOSE),
                createActionItem(TransactionAction.MOVE),
                createActionItem(TransactionAction.DUPLICATE),
                createActionItem(TransactionAction.DELETE)
            )
        }
    }

    /**
     * Asks the price service to update only the held ticker; the list then reloads through the
     * price update collector in init.
     */
    override suspend fun refreshData() {
        ticker?.also { updatePricesService.updatePrices(listOf(it)) }
    }

    /**
     * Sends the items before the state; an empty list gives EmptyState(true), and three items give
     * EmptyState(false).
     */
    private suspend fun publishEmptyState(transactions: List<Transaction>) {
        send(ViewEvent.Items(transactions))
        send(ViewEvent.State(EmptyState(transactions.isEmpty())))
    }

    private fun buildDuplicateOptions(transaction: Transaction): List<ActionItem> {
        // The transaction's own date, which the copy of this option takes, not the time it was entered.
        val transactionDate = transaction.date
        // Each option's ActionItem id is its ordinal, ORIGINAL_DATE 0 and CURRENT_DATE 1, which
        // onActionSelected maps back by ordinal.
        return DuplicateDateOption.values().map { option ->
            val label = when (option) {
                DuplicateDateOption.ORIGINAL_DATE -> {
                    val formattedDate = DateFormatter.INSTANCE.formatDate(transactionDate)
                    "${resources.getString(R.string.duplicate_original_date)} $formattedDate"
                }

                DuplicateDateOption.CURRENT_DATE -> {
                    // The current date is read when the sheet is built, so the label shows the day
                    // the sheet was opened.
                    val formattedDate = DateFormatter.INSTANCE.formatDate(System.currentTimeMillis())
                    "${resources.getString(R.string.duplicate_current_date)} $formattedDate"
                }
            }
            ActionItem(option.ordinal, label)
        }
    }

    private fun createActionItem(action: TransactionAction): ActionItem {
        // The item id is the enum ordinal, which onActionSelected compares against
        // TransactionAction ids.
        return ActionItem(action.id, resources.getText(action.textId), DrawableIcon(action.drawableId))
    }

    /**
     * Runs under actionJob rather than loadJob, so a running list load is not cancelled and may
     * publish after this one.
     */
    private fun reopenTransaction(transaction: Transaction) {
        actionJob?.cancel()
        actionJob = launchJob {
            reopenPositionUseCase.get().execute(transaction)
            // Skipped when no ticker is held, but the list is still reloaded and published
            // afterwards.
            ticker?.let { invalidateHoldingUseCase.get().execute(transaction.portfolioId, it.id) }
            // Uses the transaction's own portfolio id, not the screen's portfolioId.
            val transactions = getTransactionFieldsUseCase.execute(
                transaction.portfolioId,
                tickerId,
                ticker
            )
            publishEmptyState(transactions)
        }
    }

    /**
     * The whole handling sits behind the quota check, so when the quota is exceeded not even
     * selectedTransaction is updated.
     */
    fun onListAction(action: ListAction) {
        launchJob {
            checkQuotaAndRun {
                transactionCoordinator.get().also { coordinator ->
                    when (action) {
                        is HoldingAction -> {
                            // Stored before the type is checked, so click types that fall through
                            // to else still replace the selection.
                            selectedTransaction = action.holding
                            when (action.type) {
                                ListActionType.CLICK -> {
                                    analytics.track(BillingEvent.Transactions__Click_on_list)
                                    ticker?.also {
                                        // Only with a known ticker; the sheet opens only when
                                        // shouldShowActions returns exactly true, so false or null
                                        // opens nothing.
                                        viewModelScope.launch {
                                            val transaction = action.holding
                                            if (coordinator.shouldShowActions(transaction, it) == true)
                                                coordinator.showActionSheet(
                                                    "transaction_actions",
                                                    createActionItems(transaction)
                                                )
                                        }
                                    }
                                }

                                ListActionType.LONG_CLICK -> {
                                    analytics.track(BillingEvent.Transactions__Long_click_on_list)
                                    // Unlike a plain click, a long press opens the sheet with no
                                    // ticker check and no shouldShowActions check.
                                    coordinator.showActionSheet(
                                        "transaction_actions",
                                        createActionItems(action.holding)
                                    )
                                }

                                else -> Unit
                            }
                        }

                        is ListRowAction.Selected -> {
                            // Selection always opens the sheet, but it is tracked with the same
                            // event as a plain click.
                            selectedTransaction = action.holding
                            analytics.track(BillingEvent.Transactions__Click_on_list)
                            coordinator.showActionSheet("transaction_actions", createActionItems(action.holding))
                        }
                    }
                }
            }
        }
    }

    /**
     * The three tag checks below are independent; the early returns inside leave the whole method.
     */
    fun onActionSelected(tag: String?, action: ActionItem) {
        if (tag == "transaction_actions") {
            // Ids are TransactionAction ordinals: EDIT 0, REOPEN 1, DELETE 2, CLOSE 3, MOVE 4,
            // DUPLICATE 5.
            when (action.id) {
                TransactionAction.EDIT.id -> {
                    analytics.track(BillingEvent.Transactions__Actions_edit)
                    selectedTransaction?.let { transactionCoordinator.get().editTransaction(it) }
                }

                TransactionAction.REOPEN.id -> {
                    analytics.track(BillingEvent.Transactions__Actions_reopen)
                    selectedTransaction?.let { reopenTransaction(it) }
                }

                TransactionAction.CLOSE.id -> {
                    // Without a held ticker nothing happens for CLOSE.
                    val currentTicker = ticker ?: return
                    selectedTransaction?.also { transactionCoordinator.get().closePosition(currentTicker, it) }
                }

                TransactionAction.DELETE.id -> {
                    analytics.track(BillingEvent.Transactions__Actions_delete)
                    // Deletion only asks for confirmation here; the actual delete runs when the
                    // confirm_delete sheet answers.
                    transactionCoordinator.get()
                        .showActionSheet("confirm_delete", actionItems, R.string.confirm_delete_title)
                }

                TransactionAction.MOVE.id -> {
                    analytics.track(BillingEvent.Transactions__Actions_move)
                    // Only opens the portfolio picker; moveToPortfolio later reads
                    // selectedTransaction, so it must still be set then.
                    transactionCoordinator.get().selectPortfolio()
                }

                TransactionAction.DUPLICATE.id -> {
                    val transaction = selectedTransaction ?: return
                    analytics.track(BillingEvent.Transactions__Actions_duplicate)
                    transactionCoordinator.get().showActionSheet(
                        "duplicate_transaction_actions",
                        buildDuplicateOptions(transaction),
                        R.string.duplicate_transaction_title
                    )
                }
            }
        }

        // Only the item whose id equals TransactionActionType.DELETE.id deletes; any other choice
        // in the confirmation sheet does nothing.
        if (tag == "confirm_delete" && action.id == TransactionActionType.DELETE.id) {
            analytics.track(BillingEvent.Transactions__Confirm_delete_yes)
            selectedTransaction?.also { transaction ->
                actionJob?.cancel()
                actionJob = launchJob {
                    deleteTransactionUseCase.get().execute(
                        transaction.id,
                        transaction.portfolioId,
                        transaction.tickerId
                    )
                }
            }
        }

        if (tag == "duplicate_transaction_actions") {
            val transaction = selectedTransaction ?: return
            // Maps the id back by ordinal; an id outside 0 and 1 makes first throw
            // NoSuchElementException.
            val option = DuplicateDateOption.values()
                .first { it.ordinal == action.id }
            actionJob?.cancel()
            actionJob = launchJob {
                // true keeps the original transaction date on the copy, and false takes the
                // current date.
                val useOriginalDate = option == DuplicateDateOption.ORIGINAL_DATE
                duplicateTransactionUseCase.get().execute(transaction, useOriginalDate)
            }
        }
    }

    fun onCloseTransaction(transaction: Transaction) {
        analytics.track(BillingEvent.Transactions__Close_certain_position)
        actionJob?.cancel()
        // Saves the transaction exactly as passed in, without reading selectedTransaction or
        // checking the quota.
        actionJob = launchJob { saveTransactionUseCase.get().execute(transaction) }
    }

    fun onChangeTransactionType(transactionType: TransactionType) {
        val currentTicker = ticker ?: return
        launchJob {
            checkQuotaAndRun {
                // Uses the screen's portfolioId, unlike reopenTransaction, which uses the
                // transaction's own.
                transactionCoordinator.get()
                    .addTransaction(portfolioId, currentTicker, transactionType)
            }
        }
    }

    /**
     * The parameter shadows the portfolioId field, so the move uses the chosen target, not the
     * screen's portfolio.
     */
    fun moveToPortfolio(portfolioId: String) {
        val transaction = selectedTransaction ?: return
        actionJob?.cancel()
        actionJob = launchJob {
            checkQuotaAndRun {
                moveTransactionUseCase.get().execute(transaction, portfolioId)
            }
            // Runs after the quota gate whether or not the move ran, so the selection is dropped
            // even when the quota blocked it.
            selectedTransaction = null
        }
    }

    fun onTickerDetailsClicked() {
        analytics.track(BillingEvent.Transactions__Click_Ticker_Details)
        ticker?.also { transactionCoordinator.get().openTickerDetails(it) }
    }

    fun setArguments(portfolioId: String, tickerId: String, ticker: Ticker?) {
        this.portfolioId = portfolioId
        this.tickerId = tickerId
        // Keeps any ticker already held, so when a second call brings a different ticker, the
        // first one stays.
        this.ticker = this.ticker ?: ticker
        loadTransactionList()
    }

    override fun onCleared() {
        super.onCleared()
        // Stops pending actions and loads along with the view model.
        actionJob?.cancel()
        loadJob?.cancel()
    }

    companion object

    /**
     * Ordinals double as the sheet item ids, so reordering changes which option a given id
     * selects.
     */
    private enum class DuplicateDateOption { ORIGINAL_DATE, CURRENT_DATE }

    private enum class TransactionAction(val textId: Int, val drawableId: Int) {
        EDIT(R.string.action_edit, R.drawable.ic_edit),
        REOPEN(R.string.action_reopen, R.drawable.ic_reopen),
        DELETE(R.string.action_delete, R.drawable.ic_delete),
        CLOSE(R.string.action_close, R.drawable.ic_close),
        MOVE(R.string.action_move, R.drawable.ic_move),
        DUPLICATE(R.string.action_duplicate, R.drawable.ic_duplicate);

        /**
         * The id is the ordinal, so reordering the entries changes the ids matched in
         * onActionSelected.
         */
        val id = ordinal
    }

}
