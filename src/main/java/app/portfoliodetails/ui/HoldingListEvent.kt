package app.portfoliodetails.ui

import android.view.View

/** What the holdings page is told to show besides its rows. */
sealed class HoldingListEvent {
    /** The hint on a holding's row ([anchor]) that its actions open from there. */
    class ShowActionsHint(val anchor: View) : HoldingListEvent()
}
