package app.portfoliodetails.presentation

import androidx.lifecycle.ViewModel
import com.velleto.galvaro.portfolio.core.data.repo.HoldingPriceMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** What a portfolio's details screen tells its pages: each change of the holding price mode. */
class PortfolioDetailsTabHostViewModel : ViewModel() {
    private val modes = MutableSharedFlow<HoldingPriceMode>(extraBufferCapacity = 1)

    fun setHoldingPriceMode(mode: HoldingPriceMode) {
        modes.tryEmit(mode)
    }

    fun events(): Flow<HoldingPriceMode> = modes
}
