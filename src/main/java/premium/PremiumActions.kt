package premium

import listing.ListAction

/** What a premium offer's row reports. */
object PremiumActions {
    object Clicked : ListAction()
}
