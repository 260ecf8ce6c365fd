/*
 * Builds the payouts page of one portfolio from the payouts computed out of its transactions.
 * loadPayouts fills the payouts and publish turns them into rows for the shown year. Taps and
 * sheet choices change the year or the picked payout, and each year change calls publish again.
 * Adding a dividend stores a transaction and refreshes the holding, but it does not reload the
 * payouts.
 */
package ui.portfolio.details

import android.content.res.Resources
import app.datepicker.DateFormatter
import app.formatting.MoneyFormatter
import app.screens.BasePresenter
import app.screens.ScreenState
import banners.BannerField
import bottomsheet.ActionItem
import fields.ListItemField
import fields.TextField
import holdings.InvalidateHoldingUseCase
import java.util.Calendar
import java.util.UUID
import model.Transaction
import payouts.PayoutField
import payouts.PayoutTiming
import payoutsdata.PayoutsRepository
import payoutsdata.PayoutsRepository.HoldingPayout
import picker.RangePickerDialog
import portfolio.PortfolioRouter
import top.investfolio.app.R
import transaction.TransactionType
import transactions.TransactionRepository

/**
 * A portfolio's payouts page: the payouts of its holdings in one year, the ones still to come in a banner and the
 * year's total. The year row opens the years' sheet; a payout received can be added as a dividend transaction.
 */
class PayoutsViewModel(
    private val transactionRepository: TransactionRepository,
    private val invalidateHoldingUseCase: InvalidateHoldingUseCase,
) : BasePresenter() {
    /**
     * These must be set before loadPayouts or any tap, or a lateinit access throws.
     */
    lateinit var payoutsRepository: PayoutsRepository
    lateinit var router: PortfolioRouter
    lateinit var resources: Resources

    /**
     * Set by loadPayouts; addDividend needs it.
     */
    private lateinit var portfolioId: String
    private var payouts: List<HoldingPayout> = emptyList()
    /**
     * Null until a year is picked; while null, shownYear falls back to this year or the latest
     * year with payouts.
     */
    private var year: Int? = null
    /**
     * Looked up by the row's index within payoutsOf(shownYear()). That matches publish's
     * mapIndexed, because both filter the same list for the same year.
     */
    private var picked: HoldingPayout? = null

    fun loadPayouts(portfolioId: String) {
        this.portfolioId = portfolioId
        launchAction {
            // Every call reloads the transactions and replaces the whole payouts list.
            payouts = payoutsRepository.getPayouts(portfolioId, transactionRepository.getTransactions(portfolioId))
            publish()
        }
    }

    /** A tapped row: the year row opens the years' sheet, a payout its actions. */
    fun handleAction(item: Any) {
        if (item is ListItemField && item.id == ID_YEAR) {
            router.showPayoutsForYear(shownYear())
        } else if (item is PayoutField) {
            // An index outside the list leaves picked null, and choosing the action then does
            // nothing.
            picked = payoutsOf(shownYear()).getOrNull(item.index)
            router.showPortfolioDetailsActions(TAG_PAYOUT,
                listOf(ActionItem(ACTION_ADD_DIVIDEND, resources.getString(R.string.payouts_add_dividend))), item.title)
        }
    }

    fun onActionSelected(tag: String?, action: ActionItem) {
        when (tag) {
            // Action id 0 is reserved for "other year", so a year item with id 0 would open the
            // range instead.
            PayoutsNavigator.TAG_YEAR -> if (action.id == PayoutsNavigator.ACTION_OTHER_YEAR) {
                // With payouts only in years Y-3 and Y-1 and this year Y, the range runs from Y-3
                // to Y. With no payouts at all, it runs from this year to this year.
                router.showPayoutsRange(years().minOrNull() ?: thisYear(), maxOf(years().maxOrNull() ?: 0, thisYear()))
            } else {
                // A year item's id is the year itself.
                year = action.id
                publish()
            }
            RangePickerDialog.TAG -> {
                year = action.id
                publish()
            }
            // Nothing happens when no payout was picked.
            TAG_PAYOUT -> picked?.let { addDividend(it) }
        }
    }

    /** Keeps [payout] as a dividend of its ticker, received on its date. */
    private fun addDividend(payout: HoldingPayout) = launchAction {
        // The payout's total becomes the amount and its per-share payout the price, with no fee.
        transactionRepository.put(listOf(Transaction(UUID.randomUUID().toString(), portfolioId, payout.tickerId,
            TransactionType.DIVIDEND, payout.date, payout.total, payout.payout.amount, 0f)))
        // The holding is recomputed after the dividend is stored.
        invalidateHoldingUseCase(portfolioId, payout.tickerId)
    }

    private fun publish() {
        val shown = shownYear()
        val list = payoutsOf(shown)
        // With no payouts at all, the page is left empty, with no year row and no total.
        if (payouts.isEmpty()) return emit(ScreenState.Content(emptyList<Any>()))
        val now = System.currentTimeMillis()
        // A payout counts as upcoming if it is flagged so or its date is later than now.
        val upcoming = list.filter { it.payout.isUpcoming || it.date > now }
        emit(ScreenState.Content(listOfNotNull(
            ListItemField(ID_YEAR, resources.getString(R.string.payouts_year), shown.toString()),
            upcoming.takeIf { it.isNotEmpty() }?.let { BannerField(resources.getString(R.string.payouts_upcoming, total(it))) },
        ) + list.mapIndexed { index, payout ->
            PayoutField(index, payout.symbol + " · " + DateFormatter.INSTANCE.formatDate(payout.date),
                MoneyFormatter.format(payout.total, payout.payout.currency, 2),
                if (payout in upcoming) PayoutTiming.FUTURE else PayoutTiming.PAST)
        } + TextField(resources.getString(R.string.payouts_total, shown, total(list)))))
    }

    private fun payoutsOf(year: Int) = payouts.filter { yearOf(it.date) == year }

    private fun years() = payouts.map { yearOf(it.date) }.toSet()

    /** The year picked, else this year if it has payouts, else the latest year that has. */
    private fun shownYear(): Int = year ?: years().let { years ->
        if (thisYear() in years) thisYear() else years.filter { it < thisYear() }.maxOrNull() ?: years.minOrNull() ?: thisYear()
    }

    companion object {
        const val ID_YEAR = 1
        const val TAG_PAYOUT = "payout"
        const val ACTION_ADD_DIVIDEND = 1

        /**
         * The year is read with the default Calendar, in the device's time zone.
         */
        fun yearOf(date: Long): Int = Calendar.getInstance().apply { timeInMillis = date }.get(Calendar.YEAR)

        private fun thisYear() = yearOf(System.currentTimeMillis())

        /** The payouts' sum in each of their currencies. */
        fun total(payouts: List<HoldingPayout>): String = payouts.groupBy { it.payout.currency }
            .map { (currency, list) -> MoneyFormatter.format(list.sumOf { it.total.toDouble() }.toFloat(), currency, 2) }
            .ifEmpty { listOf("0") }.joinToString(" + ")
    }
}
