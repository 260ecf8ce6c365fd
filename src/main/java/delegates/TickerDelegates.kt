package delegates

import app.items.AdResult
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import fields.show
import ticker.Ticker
import top.investfolio.app.R
import top.investfolio.app.databinding.ItemTextBinding
import top.investfolio.app.databinding.ItemTickerBinding

/** A ticker's name, symbol and last quote, at the head of its brief. */
data class TickerInfoField(val ticker: Ticker) : AdResult()

/** What a ticker's business is. */
data class TickerDescriptionField(val description: String) : AdResult()

fun tickerInfoDelegate() = adapterDelegate<TickerInfoField, AdResult>(R.layout.item_ticker) {
    val binding = ItemTickerBinding.bind(itemView)
    bind { binding.show(item.ticker) }
}

fun tickerDescriptionDelegate() = adapterDelegate<TickerDescriptionField, AdResult>(R.layout.item_text) {
    val binding = ItemTextBinding.bind(itemView)
    bind { binding.text.text = item.description }
}
