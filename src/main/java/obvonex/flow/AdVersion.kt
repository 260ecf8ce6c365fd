package obvonex.flow

import app.billing.PaymentSheetCoordinator
import com.velleto.galvaro.subscriptions.obvonex.data.bean.ObvonexPlan
import routing.AnalyticsTracker

/** The coordinator of the Obvonex payment: opens a plan's payment sheet and closes it. */
class AdVersion(navigator: AnalyticsTracker) : PaymentSheetCoordinator(navigator) {
    fun open(plan: ObvonexPlan) {
        fragmentManager?.let { ObvonexBottomSheet.show(it, plan) }
    }
}
