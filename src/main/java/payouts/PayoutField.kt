package payouts

import androidx.core.content.ContextCompat
import app.items.AdResult
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import top.investfolio.app.R
import top.investfolio.app.databinding.ItemValueBinding

/** The [index]th payout of a list: its [title] (what pays, and when) and [value]; one still to come ([timing]) shows in grey. */
data class PayoutField(val index: Int, val title: String, val value: String, val timing: PayoutTiming) : AdResult()

fun payoutFieldDelegate(onAction: (Any) -> Unit) = adapterDelegate<PayoutField, AdResult>(R.layout.item_value) {
    val binding = ItemValueBinding.bind(itemView)
    itemView.setOnClickListener { onAction(item) }
    bind {
        binding.valueTitle.text = item.title
        binding.valueValue.text = item.value
        if (item.timing == PayoutTiming.FUTURE) binding.valueValue.setTextColor(ContextCompat.getColor(context, R.color.secondary_text))
        else binding.valueValue.setTextColor(binding.valueTitle.textColors)
    }
}
