package rows

import listing.ListAction
import listing.ListActionType
import model.Transaction

/** A row of a holding's transactions, tapped or long-tapped. */
class HoldingAction(val holding: Transaction, override val type: ListActionType) : ListAction()

/** What the rows of a holding's transactions report besides taps. */
sealed class ListRowAction : ListAction() {
    class Selected(val holding: Transaction) : ListRowAction()
}
