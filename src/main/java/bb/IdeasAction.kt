package bb

import listing.ListAction
import ya.SortType

/** What the ideas page's header reports. */
sealed class IdeasAction : ListAction() {
    object Refresh : IdeasAction()

    class SortChanged(val item: SortType) : IdeasAction()

    object StreamChanged : IdeasAction()
}
