package holdingitems

import app.items.AdResult
import com.velleto.galvaro.portfolio.core.data.repo.HoldingPriceMode
import holdings.Holding

/** The row of a cash holding; [showDetails] adds its amount. */
data class CashHoldingItem(val holding: Holding, val showDetails: Boolean) : AdResult()

/** The row of a holding in a ticker, with its change of [priceMode]; [showDetails] adds its amount and cost. */
data class TickerHoldingItem(val holding: Holding, val showDetails: Boolean, val priceMode: HoldingPriceMode) : AdResult()
