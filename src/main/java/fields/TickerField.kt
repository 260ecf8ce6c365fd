package fields

import app.items.AdResult
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import ticker.Ticker
import top.investfolio.app.R
import top.investfolio.app.databinding.ItemTickerBinding

/** A ticker's row: name and symbol, last price and change. */
data class TickerField(val ticker: Ticker) : AdResult()

/** Rows of [TickerField]s; a tap hands [onClick] the ticker. */
fun tickerFieldDelegate(onClick: (Ticker) -> Unit) = adapterDelegate<TickerField, AdResult>(R.layout.item_ticker) {
    val binding = ItemTickerBinding.bind(itemView)
    itemView.setOnClickListener { onClick(item.ticker) }
    bind { binding.show(item.ticker) }
}

/** Shows [ticker]'s name and symbol, its price and its change, coloured by sign. */
fun ItemTickerBinding.show(ticker: Ticker) {
    val decimals = ticker.precision ?: 2
    tickerName.text = ticker.name
    tickerSymbol.text = ticker.symbol
    tickerPrice.text = "%.${decimals}f".format(ticker.price)
    tickerChange.text = "%+.${decimals}f".format(ticker.change)
    tickerChange.setTextColor(root.context.getColor(if (ticker.change < 0) R.color.loss else R.color.profit))
}
