package app.billing.ui

import actions.OpenSubscriptionAction
import android.content.res.Resources
import app.common.models.SubscriptionManager
import app.screens.BasePresenter
import app.screens.ScreenState
import app.subscriptions.gplay.GoogleSubscription
import app.subscriptions.gplay.SubscriptionPeriod
import app.subscriptions.yookassa.model.YookassaPaymentRequest
import billing.PlayPurchaseRequest
import billing.SubscriptionRequest
import composite.R
import com.velleto.galvaro.subscriptions.obvonex.data.bean.ObvonexPlan
import java.text.NumberFormat
import java.util.Currency
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import offers.OfferTag
import sheetactions.PlanField
import ui.subscriptions.StripeSubscriptionField

/**
 * The subscriptions sheet: the plans of the first payment provider that has any for this user, each bought when picked;
 * whether the user already subscribes (then the subscription's own page opens, and how to cancel shows).
 */
class SubscriptionsViewModel(private val subscriptions: SubscriptionManager, private val resources: Resources) : BasePresenter() {
    private val unavailable = MutableStateFlow(false)
    private val active = MutableStateFlow(false)

    /** No provider has plans for this user. */
    val billingUnavailable: StateFlow<Boolean> = unavailable

    val activeSubscription: StateFlow<Boolean> = active

    val cancelHint: StateFlow<Boolean> = active

    /** Loads the plans once the sheet is laid out; offers tagged as discounts only if [showDiscounts]. */
    fun onPostLayout(showDiscounts: Boolean) = launchAction {
        active.value = subscriptions.fetchPlans()
        val plans = subscriptions.fetchSubscriptions()
            .filter { showDiscounts || !(it is GoogleSubscription && OfferTag.DISCOUNT in it.offerTags) }
        unavailable.value = plans.isEmpty()
        emit(ScreenState.Content(plans.map(::field)))
    }

    fun onSubscribeClick() = launchTask { subscriptions.checkStatus() }

    fun handleAction(action: Any?) {
        if (action is OpenSubscriptionAction) launchTask { subscriptions.purchase(action.subscription) }
    }

    private fun field(plan: SubscriptionRequest): Any = when (plan) {
        is PlayPurchaseRequest -> StripeSubscriptionField(plan)
        is GoogleSubscription -> PlanField(plan, resources.getString(period(plan.billingPeriod), plan.name), plan.description,
            price(plan.priceAmountMicros / 1e6, plan), plan.hasDiscount)
        is YookassaPaymentRequest -> PlanField(plan, plan.name, plan.description, price(plan.price.toDouble(), plan), plan.hasDiscount)
        is ObvonexPlan -> PlanField(plan, plan.name, null, price(plan.price.toDouble(), plan), false)
        else -> throw IllegalArgumentException("No card for $plan")
    }

    /** A Google plan's title names the period its price is for, as the other routes' plans do. */
    private fun period(period: SubscriptionPeriod) = when (period) {
        SubscriptionPeriod.P1M -> R.string.subscriptions_month
        SubscriptionPeriod.P1Y -> R.string.subscriptions_year
    }

    private fun price(amount: Double, plan: SubscriptionRequest): String =
        NumberFormat.getCurrencyInstance().apply { currency = Currency.getInstance(plan.currencyCode) }.format(amount)
}
