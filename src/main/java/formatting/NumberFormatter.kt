package formatting

import java.text.DecimalFormat

object NumberFormatter {
    /** Up to three decimals, without trailing zeros: "4.25", "3". */
    @JvmStatic
    fun format(value: Float): String = DecimalFormat("0.###").format(value.toDouble())
}
