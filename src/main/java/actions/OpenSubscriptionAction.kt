package actions

import billing.SubscriptionRequest

/** A plan picked in the subscriptions sheet, to be bought. */
class OpenSubscriptionAction(val subscription: SubscriptionRequest)
