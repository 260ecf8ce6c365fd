package app.settings

/** The free plan's quota: [used] of [quota] transactions stored. */
data class TransactionQuota(val used: Int, val quota: Int)
