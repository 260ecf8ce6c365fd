package hw

import androidx.recyclerview.widget.DiffUtil
import fields.FieldAction

/** Two rows are the same row when kind and id match, and unchanged when their text matches too. */
class Differs : DiffUtil.ItemCallback<FieldAction>() {
    override fun areItemsTheSame(oldItem: FieldAction, newItem: FieldAction) =
        oldItem.header == newItem.header && oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: FieldAction, newItem: FieldAction) =
        oldItem.text.toString() == newItem.text.toString()

    companion object {
        fun create() = Differs()
    }
}
