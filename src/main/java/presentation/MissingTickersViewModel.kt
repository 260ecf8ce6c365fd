package presentation

import androidx.lifecycle.ViewModel
import com.velleto.galvaro.screens.portfoliodetails.domain.exceptions.FindMissingTickersException
import com.velleto.galvaro.screens.portfoliodetails.data.PortfolioPrefs
import dispatchers.AppDispatchers
import holdings.HoldingsService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** The tickers of a portfolio's open holdings that no provider prices, less those the user hid. */
class MissingTickersViewModel(
    private val holdingsService: HoldingsService,
    private val portfolioPrefs: PortfolioPrefs,
) : ViewModel() {
    private val changes = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    private var missing = emptyList<String>()

    fun tickersChanged(): Flow<Unit> = changes

    /** Throws [FindMissingTickersException] naming the tickers without a price, if there are any. */
    suspend fun findMissingTickers(portfolioId: String) {
        val hidden = portfolioPrefs.hiddenMissedTickers[portfolioId] as? List<*> ?: emptyList<Any>()
        missing = AppDispatchers.runIo { holdingsService.getHoldings(portfolioId) }
            .filter { !it.isClosed && it.ticker?.price?.takeIf { price -> price != 0f } == null }
            .map { it.ticker?.symbol ?: it.tickerId }
            .filterNot { it in hidden }
        if (missing.isNotEmpty()) throw FindMissingTickersException(missing)
    }

    /** The tickers last found missing are no longer told of in this portfolio. */
    fun hide(portfolioId: String) {
        val hidden = portfolioPrefs.hiddenMissedTickers[portfolioId] as? List<*> ?: emptyList<Any>()
        portfolioPrefs.hiddenMissedTickers = portfolioPrefs.hiddenMissedTickers + (portfolioId to hidden + missing)
        changes.tryEmit(Unit)
    }
}
