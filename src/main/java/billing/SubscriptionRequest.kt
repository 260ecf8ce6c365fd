package billing

/** A plan the user can buy, as a payment provider offers it. */
interface SubscriptionRequest
