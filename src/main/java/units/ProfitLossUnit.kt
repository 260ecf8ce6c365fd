package units

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import top.investfolio.app.R

/** How the profit/loss report shows its figures, kept by [id]: in money, or as a share of what was paid. */
enum class ProfitLossUnit(val id: Int, @StringRes val titleRes: Int, @DrawableRes val iconRes: Int) {
    ABSOLUTE(0, R.string.profit_loss_unit_absolute, R.drawable.ic_unit_absolute),
    PERCENT(1, R.string.profit_loss_unit_percent, R.drawable.ic_unit_percent);

    fun next(): ProfitLossUnit = values()[(ordinal + 1) % values().size]

    companion object {
        fun fromId(id: Int): ProfitLossUnit = values().firstOrNull { it.id == id } ?: ABSOLUTE
    }
}
