package app.billing.stripe

/** What the Stripe checkout sheet shows, as StripeBillingPresenter hands it on. */
object FetchEmailAction

object FetchEmailAddressAction

object VerifyPurchaseAction

object PurchaseSuccessAction

class OpenCheckoutPageAction(private val url: String) {
    fun url() = url
}

/** An outcome's [message] (HTML) under its icon, [messageId] (one of MessageIds). */
class OutcomeMessage(private val messageId: Int, private val message: String) {
    fun iconRes() = messageId

    fun message() = message
}
