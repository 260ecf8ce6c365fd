package profitloss

/** A row of the profit/loss report: the ticker of [id], its [title] and [value], and its bar's [fraction] of the widest. */
data class ProfitLossItem(val id: String, val title: String, val value: String, val fraction: Float, val isProfit: Boolean)
