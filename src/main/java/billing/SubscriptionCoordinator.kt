package billing

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.billing.PaymentSheetCoordinator
import app.subscriptions.yookassa.model.YookassaPaymentRequest
import routing.AnalyticsTracker
import subscription.yookassa.YookassaSubscriptionInfoSheet

/** Opens the Yookassa payment of a plan, and the bill of the user's payment; hands a payment over to the SberPay app. */
class SubscriptionCoordinator(private val navigator: AnalyticsTracker) : PaymentSheetCoordinator(navigator) {
    fun open(request: YookassaPaymentRequest) {
        fragmentManager?.let { YookassaBottomSheet.show(it, request) }
    }

    fun showBill(billId: String) {
        fragmentManager?.let { YookassaSubscriptionInfoSheet.show(it, billId) }
    }

    /** False when no app takes the SberPay link. */
    fun openSberApp(uri: Uri): Boolean = try {
        navigator.activity?.startActivity(Intent(Intent.ACTION_VIEW, uri)) != null
    } catch (e: ActivityNotFoundException) {
        false
    }
}
