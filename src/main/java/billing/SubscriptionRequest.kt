package billing

/** A plan the user can buy, as a payment provider offers it: its [id] there, and the currency of its price. */
interface SubscriptionRequest {
    val id: String

    val currencyCode: String
}
