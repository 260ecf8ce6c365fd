package app.portfoliodetails.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velleto.galvaro.portfolio.core.data.model.PortfolioSummary
import holdings.HoldingsService
import holdings.summary
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import model.Portfolio

/** The summary of the portfolio a details screen shows, which its pages share. */
class PortfolioDetailsSharedViewModel(private val holdingsService: HoldingsService) : ViewModel() {
    private val summaries = MutableSharedFlow<PortfolioSummary>(replay = 1)
    private var figuring: Job? = null

    /**
     * The portfolio's value and changes in its currency, summed over its holdings at their latest prices, figured again
     * whenever its holdings change; the last one replays.
     */
    val summary: Flow<PortfolioSummary> = summaries

    fun setPortfolio(portfolio: Portfolio) {
        figuring?.cancel()
        figuring = holdingsService.observeHoldings(portfolio.id).onEach { summaries.emit(it.summary(portfolio.currency)) }
            .launchIn(viewModelScope)
    }
}
