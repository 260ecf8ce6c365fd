package transactions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import holdings.Holding
import holdings.HoldingsService
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import ticker.Ticker

/** Whether a holding's transactions list is empty. */
class EmptyState(val isEmpty: Boolean)

/** A holding in its header: the [quantity] held at its [averagePrice], its profit in all and today. */
data class SummaryState(
    val quantity: Float,
    val averagePrice: Float,
    val profitPercent: Float,
    val profit: Float,
    val dayProfitPercent: Float,
    val dayProfit: Float,
)

/** The summary of a ticker's holding in a portfolio, made up again whenever its arguments are given. */
class ReportViewModel(private val holdingsService: HoldingsService) : ViewModel() {
    private val states = MutableSharedFlow<Any>(replay = 1)
    private var loading: Job? = null

    val viewState: Flow<Any> = states

    fun setArguments(portfolioId: String, tickerId: String, ticker: Ticker?) {
        loading?.cancel()
        loading = viewModelScope.launch {
            // With its last transaction gone, nothing of the ticker is held.
            val holding = holdingsService.getHoldings(portfolioId).firstOrNull { it.tickerId == tickerId }
                ?: Holding(tickerId, ticker, 0f, 0f, portfolioId)
            val before = holding.holdingValue - holding.dailyProfit
            states.emit(SummaryState(
                holding.amount,
                if (holding.amount == 0f) 0f else holding.cost / holding.amount,
                if (holding.cost == 0f) 0f else holding.totalProfit / holding.cost * 100,
                holding.totalProfit,
                if (before == 0f) 0f else holding.dailyProfit / before * 100,
                holding.dailyProfit,
            ))
        }
    }
}
