package com.galvaro.galvaro.uikit.fields

import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.fields.BackgroundElement
import app.items.AdResult
import app.padding.PaddingStyle
import app.reports.MetricType
import app.rows.DetailRow
import app.rows.Spacer
import app.text.StyledText
import app.text.TextStyle
import app.tickers.TickerRow
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import holdings.HoldingActions
import listing.ListAction
import listing.ListActionType
import top.investfolio.app.R
import top.investfolio.app.databinding.ItemValueBinding

/** Writes [text] in its colour, bold when [style] says so, with [style]'s icon after it. */
internal fun TextView.show(text: StyledText?, style: TextStyle?) {
    this.text = text?.text
    text?.let { setTextColor(ContextCompat.getColor(context, it.color)) }
    setTypeface(null, if (style?.bold == true) Typeface.BOLD else Typeface.NORMAL)
    setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, style?.icon ?: 0, 0)
    contentDescription = style?.takeIf { text == null }?.let {
        context.getString(if (it.icon == R.drawable.ic_section_header) R.string.annual_report_sort else R.string.annual_report_hint_title)
    }
}

/**
 * A report row of [DetailRow]s that [accepts]: a tap on its title hands [onAction] the left icon's action, on its value
 * the right icon's, elsewhere a click; each only when the row has that icon or takes clicks.
 */
private fun detailRowDelegate(onAction: (ListAction) -> Unit, accepts: (DetailRow) -> Boolean) =
    adapterDelegate<DetailRow, AdResult>(R.layout.item_value, { item, _, _ -> item is DetailRow && accepts(item) }) {
        val binding = ItemValueBinding.bind(itemView)
        binding.valueTitle.setOnClickListener { item.leftIcon?.let { onAction(ListAction(item.type, ListActionType.LEFT_ICON)) } }
        binding.valueValue.setOnClickListener { item.rightIcon?.let { onAction(ListAction(item.type, ListActionType.RIGHT_ICON)) } }
        itemView.setOnClickListener { if (item.background.isClickable) onAction(ListAction(item.type, ListActionType.CLICK)) }
        bind {
            binding.valueTitle.show(item.title, item.leftIcon)
            binding.valueValue.show(item.value, item.rightIcon)
            BackgroundElement.BackgroundBinder(itemView).apply(item.background)
        }
    }

/** A blank row of [height] pixels. */
internal fun View.setHeight(height: Int) {
    layoutParams = layoutParams.apply { this.height = height }
}

object AnnualReportHubPercentageItem {
    private val percentages = setOf(MetricType.INTERNAL_RATE_OF_RETURN.id, MetricType.CAGR.id)

    /** The rates of return. */
    fun create(onAction: (ListAction) -> Unit) = detailRowDelegate(onAction) { it.type in percentages }
}

object AnnualReportHubValueItem {
    /** The sums of money and the section titles. */
    fun create(onAction: (ListAction) -> Unit) = detailRowDelegate(onAction) { it.type !in setOf(MetricType.INTERNAL_RATE_OF_RETURN.id, MetricType.CAGR.id) }
}

object AnnualReportHubProfitabilityItem {
    /** A security's profit/loss; a tap opens the security when its row allows. */
    fun create(onAction: (ListAction) -> Unit) = adapterDelegate<TickerRow, AdResult>(R.layout.item_value) {
        val binding = ItemValueBinding.bind(itemView)
        itemView.setOnClickListener { if (item.isSuccess) onAction(HoldingActions.Clicked(item.ticker)) }
        bind {
            binding.valueTitle.text = item.ticker.symbol
            binding.valueValue.text = item.value
        }
    }
}

object AnnualReportHubTitleItem {
    /** A blank between sections. */
    fun create() = adapterDelegate<Spacer, AdResult>(R.layout.item_spacer) {
        bind { itemView.setHeight(item.height) }
    }
}

object AnnualReportPartnersItem {
    /** The gap after a security's row. */
    fun create() = adapterDelegate<PaddingStyle, AdResult>(R.layout.item_spacer) {
        bind { itemView.setHeight((item.kind.dp * itemView.resources.displayMetrics.density).toInt()) }
    }
}
