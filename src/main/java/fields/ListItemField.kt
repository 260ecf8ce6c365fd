package fields

import app.items.AdResult
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import top.investfolio.app.R
import top.investfolio.app.databinding.ItemValueBinding

/** A row that leads on: its [title] and [value]; a tap hands the row, known by [id], to the list's listener. */
data class ListItemField(val id: Int, val title: String, val value: String) : AdResult()

fun listItemFieldDelegate(onAction: (Any) -> Unit) = adapterDelegate<ListItemField, AdResult>(R.layout.item_value) {
    val binding = ItemValueBinding.bind(itemView)
    itemView.setOnClickListener { onAction(item) }
    bind {
        binding.valueTitle.text = item.title
        binding.valueValue.text = item.value
    }
}
