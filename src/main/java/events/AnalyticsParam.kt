package events

/** Names of the parameters sent with analytics events. */
enum class AnalyticsParam(val key: String) {
    AMOUNT("amount"),
}
