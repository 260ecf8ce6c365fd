package app.formatting

import android.content.Context
import androidx.core.content.ContextCompat
import top.investfolio.app.R

/** The colour of a profit: green for a gain, red for a loss, the text colour for none. */
object ProfitColorizer {
    fun colorFor(context: Context, profit: Float): Int = ContextCompat.getColor(context, when {
        profit > 0 -> R.color.profit
        profit < 0 -> R.color.loss
        else -> R.color.primary_text
    })

    fun colorOf(context: Context, profit: Float): Int = colorFor(context, profit)
}
