package hw

import android.view.View
import fields.FieldAction

/** Hands a tap on a row to [onClick]; header rows take none. */
class ClickHandlers(private val onClick: (FieldAction) -> Unit) {
    fun bind(view: View, item: FieldAction) {
        view.setOnClickListener(if (item.header) null else View.OnClickListener { onClick(item) })
    }

    companion object {
        fun create(onClick: (FieldAction) -> Unit) = ClickHandlers(onClick)
    }
}
