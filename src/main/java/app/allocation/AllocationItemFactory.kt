package app.allocation

import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import top.investfolio.app.R
import top.investfolio.app.databinding.ItemValueBinding

/** A row of the allocation list: an asset's [title] and its [share] in percent. */
data class AllocationItem(val title: String, val share: Float)

object AllocationItemFactory {
    fun create() = adapterDelegate<AllocationItem, Any>(R.layout.item_value) {
        val binding = ItemValueBinding.bind(itemView)
        bind {
            binding.valueTitle.text = item.title
            binding.valueValue.text = "%.1f %%".format(item.share)
        }
    }
}
