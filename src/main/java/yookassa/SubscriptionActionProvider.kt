package yookassa

import actions.Action
import app.subscriptions.yookassa.model.YookassaPaymentRequest
import billing.SubscriptionRequest
import sheetactions.SheetActionProvider

/** The cards of the plans Yookassa lists itself, paid in roubles. */
object SubscriptionActionProvider {
    fun isFor(subscription: SubscriptionRequest) = subscription is YookassaPaymentRequest

    fun createAction(listener: (Any?) -> Unit): Action = SheetActionProvider.planAction(listener, ::isFor)
}
