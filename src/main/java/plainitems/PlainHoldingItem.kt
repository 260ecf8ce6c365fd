package plainitems

import app.items.AdResult
import holdings.Holding

/** The row of a holding whose ticker is not known; [showDetails] adds its amount and cost. */
data class PlainHoldingItem(val holding: Holding, val showDetails: Boolean) : AdResult()
