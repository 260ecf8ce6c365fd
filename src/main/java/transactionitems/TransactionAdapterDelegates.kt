/*
 * Builds the list delegate that draws each Transaction in the ticker row layout, using its four
 * text fields for the type's title, the date, amount × price and the fee. The listeners are set
 * once per view holder and read item when tapped, so they act on the transaction the row shows at
 * that moment.
 */
package transactionitems

import app.datepicker.DateFormatter
import app.formatting.MoneyFormatter
import app.items.AdResult
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import currency.Currency
import extensions.format
import listing.ListAction
import listing.ListActionType
import model.Transaction
import rows.HoldingAction
import top.investfolio.app.R
import top.investfolio.app.databinding.ItemTickerBinding

/** The rows of a holding's transactions: type, date, amount × price and fee; a tap or long tap is handed to [onAction]. */
fun transactionAdapterDelegates(onAction: (ListAction) -> Unit): Array<AdapterDelegate<List<AdResult>>> = arrayOf(
    adapterDelegate<Transaction, AdResult>(R.layout.item_ticker) {
        val binding = ItemTickerBinding.bind(itemView)
        itemView.setOnClickListener { onAction(HoldingAction(item, ListActionType.CLICK)) }
        itemView.setOnLongClickListener { onAction(HoldingAction(item, ListActionType.LONG_CLICK)); true }
        bind {
            binding.tickerName.text = getString(item.type.titleId)
            binding.tickerSymbol.text = DateFormatter.INSTANCE.formatDate(item.date)
            binding.tickerPrice.text = "${item.amount.format()} × ${item.price.format()}"
            // A zero fee blanks the field so a reused row shows no old fee; any other fee is
            // formatted to two decimals with Currency.UNDEFINED.
            binding.tickerChange.text = if (item.fee == 0f) "" else
                "${getString(R.string.transaction_fee)} ${MoneyFormatter.formatMoney(item.fee, Currency.UNDEFINED, 2)}"
        }
    }
)
