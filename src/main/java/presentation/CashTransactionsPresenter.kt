/*
 * Lists a cash holding's transactions by year, newest first, and keeps the cash they add up to as
 * total. load must come first: it sets the holding and starts reload. Every change, a delete or an
 * added cash flow, runs reload again so the rows and total follow the repository. Taps open a
 * transaction or its delete action, and the cash-flow sheets start from total.
 */
package presentation

import android.content.res.Resources
import app.currencypairs.TickerListRepo
import app.datepicker.DateFormatter
import app.screens.BasePresenter
import app.screens.ScreenState
import bottomsheet.ActionItem
import cashflow.CashFlow
import cashflow.putCashFlow
import currency.Currency
import delegates.CardField
import delegates.MoneyField
import delegates.TextListField
import fields.FieldAction
import holdings.Holding
import model.Transaction
import navigation.TransactionActionsNavigator
import navigation.TransactionsNavigator
import top.investfolio.app.R
import transaction.TransactionType
import transactions.TransactionRepository
import java.util.Calendar

/**
 * A cash holding's transactions, newest first under their years, and the cash they make up, handed to the screen as
 * its total; cash flows added from the screen, and a transaction deleted through its actions.
 */
class CashTransactionsPresenter(
    private val transactionRepository: TransactionRepository,
    private val tickerListRepo: TickerListRepo,
    private val transactionsNavigator: TransactionsNavigator,
    private val transactionActionsNavigator: TransactionActionsNavigator,
    private val resources: Resources,
) : BasePresenter() {
    private lateinit var holding: Holding
    /**
     * Starts as the holding's value and is replaced by the sum of cashValue once reload has run.
     */
    private var total = 0f

    private val currency: Currency get() = holding.ticker?.currency ?: Currency.UNDEFINED

    fun load(holding: Holding) {
        this.holding = holding
        total = holding.holdingValue
        launchTask { reload() }
    }

    private suspend fun reload() {
        val transactions = transactionRepository.getTransactions(holding.portfolioId).filter { it.tickerId == holding.tickerId }
        total = transactions.sumOf { cashValue(it).toDouble() }.toFloat()
        // groupBy keeps first-seen order, so after the descending sort the years run newest first:
        // dates in 2024, 2024 and 2023 give the rows 2024, two transactions, 2023, one
        // transaction.
        val rows = transactions.sortedByDescending { it.date }.groupBy { year(it.date) }.flatMap { (year, list) ->
            listOf<FieldAction>(TextListField(year.toString())) + list.map { MoneyField(it, title(it), cashValue(it)) }
        }
        // With no rows, a single card with id EMPTY stands in, and tapping it opens a cash flow
        // in.
        emit(ScreenState.Content(rows.ifEmpty { listOf(CardField(EMPTY, resources.getString(R.string.cash_transactions_empty))) }))
        emit(total)
    }

    private fun title(transaction: Transaction) =
        "${resources.getString(transaction.type.titleId)}, ${DateFormatter.INSTANCE.formatDate(transaction.date)}"

    /**
     * The year is taken in the device's default time zone.
     */
    private fun year(date: Long) = Calendar.getInstance().apply { timeInMillis = date }.get(Calendar.YEAR)

    fun onFieldAction(action: FieldAction) {
        when {
            action is MoneyField -> transactionsNavigator.showTransaction(action.transaction, action.title)
            action.id == EMPTY -> onAddCashFlowClicked(CashFlow.IN)
        }
    }

    fun onTransactionClicked(transaction: Transaction) = transactionActionsNavigator.showActions(transaction.id,
        listOf(ActionItem(DELETE, resources.getString(R.string.transaction_delete))), title(transaction))

    fun onActionSelected(listId: String?, action: ActionItem) {
        // listId is deleted as a transaction id; a null id or any other action does nothing.
        if (listId != null && action.id == DELETE) launchAction {
            transactionRepository.delete(listId)
            reload()
        }
    }

    /** The cash held is set anew: the sheet starts from it and adds the difference. */
    fun onHeaderClicked() = transactionsNavigator.showCashFlow(total, currency, CashFlow.IN)

    fun onAddCashFlowClicked(cashFlow: CashFlow) = transactionsNavigator.showCashFlow(total, currency, cashFlow)

    fun onInfoClicked() = transactionsNavigator.showInfo()

    fun onCashFlowAdded(currency: Currency, amount: Float, date: Long, cashFlow: CashFlow) {
        launchAction {
            transactionRepository.putCashFlow(tickerListRepo, holding.portfolioId, currency, amount, date, cashFlow)
            reload()
        }
    }

    private companion object {
        const val EMPTY = 1
        const val DELETE = 2

        /** What [transaction] adds to the cash: paid in and exchanged in count up, taken out and spent down. */
        fun cashValue(transaction: Transaction) = when (transaction.type) {
            // For example, BUY 100, EXCHANGE 50, SELL 30 and a DIVIDEND of 5 give a total of 120,
            // since dividends and accrued interest leave the cash unchanged.
            TransactionType.SELL -> -transaction.amount
            TransactionType.BUY, TransactionType.EXCHANGE -> transaction.amount
            TransactionType.DIVIDEND, TransactionType.ACCRUED_INT -> 0f
        }
    }
}
