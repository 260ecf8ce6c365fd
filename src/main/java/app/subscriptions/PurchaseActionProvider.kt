package app.subscriptions

import actions.Action
import actions.DelegateAction
import ui.subscriptions.SubscriptionDelegateKt

/** The cards of the billing backend's plans, bought through Stripe's checkout. */
object PurchaseActionProvider {
    @Suppress("UNCHECKED_CAST")
    fun createAction(listener: (Any?) -> Unit): Action = DelegateAction(SubscriptionDelegateKt.subscriptionDelegate(listener) as
        com.hannesdorfmann.adapterdelegates4.AdapterDelegate<List<app.items.AdResult>>)
}
