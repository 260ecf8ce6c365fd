package formatters

import app.formatting.MoneyFormatter
import currency.Currency
import extensions.format

/** Quantities as the app shows them. */
object ValueFormatter {
    /** "10 × 123.45": the quantity held at its average price. */
    fun formatQuantity(quantity: Float, averagePrice: Float, precision: Int?): String =
        "${quantity.format()} × ${MoneyFormatter.formatPrice(averagePrice, Currency.UNDEFINED, precision)}"
}
