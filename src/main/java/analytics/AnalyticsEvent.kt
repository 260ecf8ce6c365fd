package analytics

/** The revenue of one ad impression. */
data class AnalyticsEvent(
    val platform: String,
    val unit: String,
    val format: String,
    val source: String,
    val value: Double,
    val currency: String,
)
