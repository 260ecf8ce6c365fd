package billing

import com.velleto.galvaro.subscriptions.stripe.data.bean.InvestfolioBillingProduct

/** A plan of the app's own billing backend, bought through a Stripe checkout page. */
data class PlayPurchaseRequest(val product: InvestfolioBillingProduct) : SubscriptionRequest {
    override val id: String get() = product.id

    override val currencyCode: String get() = product.currency
}
