package holdings

import listing.ListAction
import ticker.Ticker

/** What a security's row reports. */
object HoldingActions {
    class Clicked(val holding: Ticker) : ListAction()
}
