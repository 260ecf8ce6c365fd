package cash

import app.formatting.MoneyFormatter
import app.items.AdResult
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import holdingitems.CashHoldingItem
import notices.CurrencyHeaderItem
import top.investfolio.app.R
import top.investfolio.app.databinding.ItemValueBinding

/** Rows of cash: its currency and the sum held; a tap hands the row to [onAction]. */
fun cashItemDelegate(onAction: (Any) -> Unit) = adapterDelegate<CashHoldingItem, AdResult>(R.layout.item_value) {
    val binding = ItemValueBinding.bind(itemView)
    itemView.setOnClickListener { onAction(item) }
    bind {
        val currency = item.holding.ticker!!.currency
        binding.valueTitle.text = currency.displayName
        binding.valueValue.text = MoneyFormatter.formatMoney(item.holding.holdingValue, currency, 2)
    }
}

/** Rows of currencies the portfolio trades in but holds no cash in; a tap hands the row to [onAction]. */
fun currencyItemDelegate(onAction: (Any) -> Unit) = adapterDelegate<CurrencyHeaderItem, AdResult>(R.layout.item_value) {
    val binding = ItemValueBinding.bind(itemView)
    itemView.setOnClickListener { onAction(item) }
    bind {
        binding.valueTitle.text = context.getString(R.string.holdings_no_cash, item.currency.label)
        binding.valueValue.setText(R.string.holdings_add_cash)
    }
}
