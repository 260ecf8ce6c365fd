package app.billing.stripe

/**
 * Runs the Stripe checkout for StripeSubscriptionManager: opens a plan's checkout page and re-runs the open
 * one. The checkout sheet (StripeBottomSheet) comes with the subscription screens, which fill these in.
 */
class StripeCoordinator {
    fun openUrl(url: String) {}

    fun refresh() {}
}
