package holdingitems

import app.formatting.MoneyFormatter
import app.formatting.ProfitColorizer
import app.items.AdResult
import app.portfoliodetails.ui.HoldingListEvent
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import com.velleto.galvaro.portfolio.core.data.repo.HoldingPriceMode
import currency.Currency
import extensions.format
import holdings.Holding
import listitems.SectionHeaderItem
import plainitems.PlainHoldingItem
import top.investfolio.app.R
import top.investfolio.app.databinding.ItemHeaderBinding
import top.investfolio.app.databinding.ItemTickerBinding

/**
 * Rows of holdings: the ticker's name, the amount held, the value and the change of the row's price mode (a holding
 * whose ticker is not known shows its id, its cost as its value). Each row is handed to [onAction] when tapped, and
 * the first row shown also as the anchor of the actions hint.
 */
fun holdingItemDelegate(onAction: (Any) -> Unit) = adapterDelegate<AdResult, AdResult>(
    R.layout.item_ticker,
    on = { item, _, _ -> item is TickerHoldingItem || item is PlainHoldingItem },
) {
    val binding = ItemTickerBinding.bind(itemView)
    itemView.setOnClickListener { onAction(item) }
    bind {
        val ticker = (item as? TickerHoldingItem)?.holding ?: (item as PlainHoldingItem).holding
        val daily = (item as? TickerHoldingItem)?.priceMode == HoldingPriceMode.DAILY
        binding.show(ticker, daily)
        onAction(HoldingListEvent.ShowActionsHint(itemView))
    }
}

private fun ItemTickerBinding.show(holding: Holding, daily: Boolean) {
    val currency = holding.ticker?.currency ?: Currency.UNDEFINED
    val change = if (daily) holding.dailyProfit else holding.totalProfit
    tickerName.text = holding.ticker?.name ?: holding.tickerId
    tickerSymbol.text = "${holding.amount.format()} × ${holding.ticker?.symbol ?: holding.tickerId}"
    tickerPrice.text = MoneyFormatter.formatMoney(if (holding.ticker == null) holding.cost else holding.holdingValue, currency, 2)
    tickerChange.text = MoneyFormatter.formatChange(holding.holdingValue, change, currency, 2)
    tickerChange.setTextColor(ProfitColorizer.colorFor(root.context, change))
}

/** Section headers; one with a help icon hands itself to [onAction] when tapped. */
fun holdingGroupDelegate(onAction: (Any) -> Unit) = adapterDelegate<SectionHeaderItem, AdResult>(R.layout.item_header) {
    val binding = ItemHeaderBinding.bind(itemView)
    itemView.setOnClickListener { onAction(item) }
    bind {
        binding.headerTitle.text = item.title
        binding.headerState.text = if (item.icon?.help == true) "?" else ""
    }
}
