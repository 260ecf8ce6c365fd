package fields

import app.items.AdResult
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import top.investfolio.app.R
import top.investfolio.app.databinding.ItemHeaderBinding
import top.investfolio.app.databinding.ItemTextBinding
import top.investfolio.app.databinding.ItemValueBinding

/** A line of text. */
data class TextField(val text: CharSequence) : AdResult()

/** A figure beside its title. */
data class ValueField(val title: String, val value: String) : AdResult()

/** A title that leads somewhere: a tap hands back its [id]. */
data class ClickableField(val id: Int, val title: String) : AdResult()

/** A line between sections. */
object DividerField : AdResult()

/** Text rows; a tap hands the row to [onAction], where one is given. */
fun textFieldDelegate(onAction: ((Any) -> Unit)? = null) = adapterDelegate<TextField, AdResult>(R.layout.item_text) {
    val binding = ItemTextBinding.bind(itemView)
    onAction?.let { action -> itemView.setOnClickListener { action(item) } }
    bind { binding.text.text = item.text }
}

fun valueFieldDelegate() = adapterDelegate<ValueField, AdResult>(R.layout.item_value) {
    val binding = ItemValueBinding.bind(itemView)
    bind {
        binding.valueTitle.text = item.title
        binding.valueValue.text = item.value
    }
}

fun clickableFieldDelegate(onClick: (FieldAction) -> Unit) = adapterDelegate<ClickableField, AdResult>(R.layout.item_header) {
    val binding = ItemHeaderBinding.bind(itemView)
    itemView.setOnClickListener { onClick(FieldAction(item.id, item.title)) }
    bind {
        binding.headerTitle.text = item.title
        binding.headerState.text = "›"
    }
}

fun dividerDelegate() = adapterDelegate<DividerField, AdResult>(R.layout.item_divider) {}
