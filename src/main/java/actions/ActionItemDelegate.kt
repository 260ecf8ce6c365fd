package actions

import android.widget.TextView
import app.items.AdResult
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import fields.FieldAction
import top.investfolio.app.R

/** A row that does [action] when tapped. */
data class ActionField(val action: FieldAction) : AdResult()

object ActionItemDelegate {
    /** Rows of [ActionField]s; a tap hands [onFieldAction] the row's action. */
    @JvmStatic
    fun create(onFieldAction: (FieldAction) -> Unit) = adapterDelegate<ActionField, AdResult>(R.layout.item_action) {
        val text = itemView as TextView
        itemView.setOnClickListener { onFieldAction(item.action) }
        bind { text.text = item.action.text }
    }
}
