package zb

/** A company's key figures, each missing where the source has none. */
data class KeyStatistics(
    val enterpriseValue: Float?,
    val enterpriseToRevenue: Float?,
    val enterpriseToEbitda: Float?,
    val priceToBook: Float?,
    val pegRatio: Float?,
    val forwardPE: Float?,
    val trailingEps: Float?,
    val beta: Float?,
)
