package delegates

import app.formatting.MoneyFormatter
import app.items.AdResult
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import currency.Currency
import fields.FieldAction
import model.Transaction
import top.investfolio.app.R
import top.investfolio.app.databinding.ItemHeaderBinding
import top.investfolio.app.databinding.ItemTextBinding
import top.investfolio.app.databinding.ItemValueBinding

/** A cash transaction under its [title]; [value] is what it adds to the cash (taken out: below zero). */
data class MoneyField(val transaction: Transaction, val title: String, val value: Float) : FieldAction(0, title)

/** A note standing for the list, as when it is empty; a tap hands back its [id]. */
data class CardField(val cardId: Int, val title: String) : FieldAction(cardId, title)

/** A heading over the rows that follow. */
data class TextListField(val title: String) : FieldAction(0, title, header = true)

/** Rows of [MoneyField]s, their values in [currency] (none: UNDEFINED); a tap hands [onClick] the row. */
fun moneyFieldDelegate(currency: Currency?, onClick: (FieldAction) -> Unit) = adapterDelegate<MoneyField, AdResult>(R.layout.item_value) {
    val binding = ItemValueBinding.bind(itemView)
    itemView.setOnClickListener { onClick(item) }
    bind {
        binding.valueTitle.text = item.title
        binding.valueValue.text = (if (item.value > 0) "+" else "") +
            MoneyFormatter.formatMoney(item.value, currency ?: Currency.UNDEFINED, 2)
    }
}

fun cardFieldDelegate(onClick: (FieldAction) -> Unit) = adapterDelegate<CardField, AdResult>(R.layout.item_text) {
    val binding = ItemTextBinding.bind(itemView)
    itemView.setOnClickListener { onClick(item) }
    bind { binding.text.text = item.title }
}

/** Headings take no taps; [onClick] is kept for the delegates' common form. */
fun textListFieldDelegate(onClick: (FieldAction) -> Unit) = adapterDelegate<TextListField, AdResult>(R.layout.item_header) {
    val binding = ItemHeaderBinding.bind(itemView)
    bind { binding.headerTitle.text = item.title }
}
