package app.formatting

import currency.Currency
import java.text.DecimalFormat
import kotlin.math.abs

/** Sums of money as the app shows them: "1,234.50 USD". */
object MoneyFormatter {
    /** With [fractionDigits] null, two. */
    fun formatMoney(value: Float, currency: Currency, fractionDigits: Int?): String =
        if (currency == Currency.UNDEFINED) number(value, fractionDigits ?: 2) else "${number(value, fractionDigits ?: 2)} $currency"

    fun formatAmount(value: Float, currency: Currency, fractionDigits: Int): String = formatSigned(value, currency, fractionDigits)

    /** A share in percent: "12.50%"; one that could not be had, "—". */
    fun formatPercent(percent: Float): String = if (percent.isNaN()) "—" else "${number(percent, 2)}%"

    fun format(value: Float, currency: Currency, fractionDigits: Int): String = formatMoney(value, currency, fractionDigits)

    /** [value] with its sign: "+12.50 USD". */
    fun formatSigned(value: Float, currency: Currency, fractionDigits: Int): String = sign(value) + formatMoney(value, currency, fractionDigits)

    /** A change with its sign and its share of what the value was before it: "+12.50 USD (+1.25%)". */
    fun formatChange(base: Float, change: Float, currency: Currency, fractionDigits: Int): String {
        val before = base - change
        val percent = if (before == 0f) 0f else change / abs(before) * 100
        return "${sign(change)}${formatMoney(change, currency, fractionDigits)} (${sign(percent)}${number(percent, 2)}%)"
    }

    /** A profit with its sign and its [percent]: "+12.50 USD (+1.25%)". */
    fun formatProfit(percent: Float, profit: Float, currency: Currency?, fractionDigits: Int?): String =
        "${sign(profit)}${formatMoney(profit, currency ?: Currency.UNDEFINED, fractionDigits ?: 2)} (${sign(percent)}${number(percent, 2)}%)"

    fun formatDayProfit(percent: Float, profit: Float, currency: Currency?, fractionDigits: Int?): String =
        formatProfit(percent, profit, currency, fractionDigits)

    fun formatPrice(price: Float, currency: Currency, precision: Int?): String = formatMoney(price, currency, precision ?: 2)

    private fun sign(value: Float) = if (value > 0) "+" else ""

    private fun number(value: Float, fractionDigits: Int) = DecimalFormat("#,##0").apply {
        minimumFractionDigits = fractionDigits
        maximumFractionDigits = fractionDigits
    }.format(value)
}
