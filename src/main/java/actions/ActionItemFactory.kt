package actions

import android.content.res.Resources
import transactionactions.TransactionActionType
import transactionactions.toActionItem

/** The action sheet's items for transaction actions. */
object ActionItemFactory {
    fun create(type: TransactionActionType, resources: Resources) = type.toActionItem(resources)
}
