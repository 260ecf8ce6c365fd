package summary

/** The profit/loss report's totals: the value now ([total]), what was paid ([change]), the fees ([cost]) and the [profit]. */
data class ProfitLossSummary(val total: Float, val change: Float, val cost: Float, val profit: Float)
