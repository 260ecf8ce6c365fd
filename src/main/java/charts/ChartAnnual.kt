/*
 * Binds a report's period section: the chip group takes the section's style, its chips are
 * submitted anew, and each chip's tap becomes a one-year selection.
 */
package charts

import androidx.core.view.children
import app.fields.ChipElement
import app.items.AdResult
import com.google.android.material.chip.Chip
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import listing.ListAction
import listing.YearActions
import sections.SectionModel
import top.investfolio.app.R
import top.investfolio.app.databinding.ItemReportPeriodsBinding

object ChartAnnual {
    /** The report's periods as chips, the selected one checked; a tap hands [onAction] the year picked. */
    fun create(onAction: (ListAction) -> Unit) = adapterDelegate<SectionModel, AdResult>(R.layout.item_report_periods) {
        val binding = ItemReportPeriodsBinding.bind(itemView)
        bind {
            // Set on every bind, since a recycled holder may have shown another section's style.
            binding.periodChips.isSingleSelection = item.style.singleSelection
            binding.periodChips.isSingleLine = item.style.singleLine
            binding.periodDivider.setBackgroundResource(item.style.divider)
            ChipElement.ChipGroupBinder(binding.periodChips)
                .submitChips(item.chips, com.google.android.material.R.style.Widget_MaterialComponents_Chip_Choice)
            // Listeners go on after submitChips so chips just created get them; each chip's tag
            // must be its year as an Int.
            binding.periodChips.children.forEach { chip ->
                (chip as Chip).setOnClickListener { onAction(YearActions.Selected(listOf(chip.tag as Int))) }
            }
        }
    }
}
