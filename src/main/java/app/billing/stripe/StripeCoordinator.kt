package app.billing.stripe

import app.billing.PaymentSheetCoordinator
import app.subscription.stripe.StripeSubInfoSheet
import androidx.fragment.app.DialogFragment
import routing.AnalyticsTracker

/**
 * Runs the Stripe checkout for StripeSubscriptionManager: opens a plan's checkout page in StripeBottomSheet, re-runs the
 * open one, and closes it. With no checkout open, the subscription's own page (its expiry) is what there is to refresh.
 */
class StripeCoordinator(navigator: AnalyticsTracker) : PaymentSheetCoordinator(navigator) {
    private var rerun: () -> Unit = {}

    fun openUrl(url: String) {
        fragmentManager?.let { StripeBottomSheet.show(it, url) }
    }

    fun register(sheet: DialogFragment, rerun: () -> Unit) {
        register(sheet)
        this.rerun = rerun
    }

    fun refresh() {
        if (isOpen) rerun() else fragmentManager?.let { StripeSubInfoSheet.show(it) }
    }
}
