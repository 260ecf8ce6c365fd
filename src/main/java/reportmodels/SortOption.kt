/*
 * Pairs each annual-report order's label resource with the comparator that applies it: by amount
 * descending or ascending, or by symbol ascending.
 */
package reportmodels

import androidx.annotation.StringRes
import app.portfolio.HoldingItem
import top.investfolio.app.R

/** The orders of the annual report's profit/loss per security. */
enum class SortOption(@StringRes val titleId: Int, val comparator: Comparator<HoldingItem>) {
    PROFIT_DESC(R.string.annual_report_sort_profit_desc, compareByDescending { it.amount }),
    PROFIT_ASC(R.string.annual_report_sort_profit_asc, compareBy { it.amount }),
    NAME(R.string.annual_report_sort_name, compareBy { it.symbol }),
}
