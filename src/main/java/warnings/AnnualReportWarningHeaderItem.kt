package warnings

import app.items.AdResult
import app.rows.SectionRow
import com.galvaro.galvaro.uikit.fields.show
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import listing.ListAction
import listing.ListActionType
import top.investfolio.app.R
import top.investfolio.app.databinding.ItemValueBinding

object AnnualReportWarningHeaderItem {
    /** A row that tells of missing data, with its icon; a tap hands [onAction] its kind when it takes taps. */
    fun create(onAction: (ListAction) -> Unit) = adapterDelegate<SectionRow, AdResult>(R.layout.item_value) {
        val binding = ItemValueBinding.bind(itemView)
        binding.valueTitle.setOnClickListener { if (item.background.isClickable) onAction(ListAction(item.type, ListActionType.CLICK)) }
        bind {
            binding.valueTitle.show(item.title, item.value)
            binding.valueValue.show(null, item.subtitle)
            app.fields.BackgroundElement.BackgroundBinder(itemView).apply(item.background)
        }
    }
}
