/*
 * Lists the actions a transaction's confirmation sheet offers, each made into a sheet item of its
 * id and title text.
 */
package transactionactions

import android.content.res.Resources
import bottomsheet.ActionItem
import top.investfolio.app.R

/** The actions of a transaction's confirmation sheet. */
enum class TransactionActionType(val id: Int, val title: Int) {
    DELETE(1, R.string.note_delete),
}

fun TransactionActionType.toActionItem(resources: Resources) = ActionItem(id, resources.getString(title))
