package fields

import app.items.AdResult
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import top.investfolio.app.R
import top.investfolio.app.databinding.ItemHeaderBinding

/** A section's heading; a section that can fold shows whether it is [collapsed]. */
data class HeaderField(val id: String, val title: String, val collapsed: Boolean? = null) : AdResult()

/** Rows of [HeaderField]s; a tap hands [onClick] the heading. */
fun headerFieldDelegate(onClick: ((HeaderField) -> Unit)? = null) = adapterDelegate<HeaderField, AdResult>(R.layout.item_header) {
    val binding = ItemHeaderBinding.bind(itemView)
    onClick?.let { itemView.setOnClickListener { it(item) } }
    bind {
        binding.headerTitle.text = item.title
        binding.headerState.text = when (item.collapsed) {
            true -> "+"
            false -> "−"
            null -> ""
        }
    }
}
