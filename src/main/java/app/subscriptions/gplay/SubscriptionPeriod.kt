package app.subscriptions.gplay

/** A Google Play billing period, named as Play writes it (ISO 8601). */
enum class SubscriptionPeriod {
    P1M,
    P1Y
}
