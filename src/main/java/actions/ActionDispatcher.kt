package actions

import app.items.AdResult
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import fields.UiField
import listing.ListAction
import top.investfolio.app.R
import top.investfolio.app.databinding.ItemValueBinding

/** Rows that hand a tap on as a list action. */
object ActionDispatcher {
    /** A year without a price: a tap asks for one. */
    fun create(onAction: (ListAction) -> Unit) = adapterDelegate<UiField, AdResult>(R.layout.item_value) {
        val binding = ItemValueBinding.bind(itemView)
        itemView.setOnClickListener { onAction(PortfolioAction.ItemClick(item.ticker, item.year)) }
        bind {
            binding.valueTitle.text = item.year.toString()
            binding.valueValue.setText(R.string.missing_price_enter)
        }
    }
}
