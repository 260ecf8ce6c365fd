/*
 * Runs a Stripe checkout and handles what it returns. startPayment stores the base URL. If the
 * user is signed out, it asks for a login. Otherwise openCheckout adds the session token and user
 * id to the URL and dispatches an action that opens the page. handleResultUri matches the returned
 * URI against the billing success and failure URLs. Each result goes through showOutcomeInternal,
 * which records it in outcome, and retryOutcome later acts on that record.
 */
package app.billing.stripe

import android.net.Uri
import analytics.Analytics
import app.billing.BillingApi
import app.common.models.AuthSession
import app.screens.BasePresenter
import app.subscriptions.MessageIds
import app.subscriptions.StripeSubscriptionManager
import events.BillingEvent
import kotlinx.coroutines.delay
import io.ktor.http.URLBuilder

class StripeBillingPresenter(
    private val coordinator: StripeCoordinator,
    private val userController: AuthSession,
    private val stripeController: StripeSubscriptionManager,
    private val analytics: Analytics,
) : BasePresenter() {

    /**
     * Stays null until a result message is shown, and while it is null retryOutcome does nothing.
     */
    private var outcome: CheckoutOutcome? = null
    /**
     * Kept from the last startPayment so that a failed purchase can reopen checkout with the same
     * base URL.
     */
    private var url: String = ""

    fun startPayment(url: String) {
        this.url = url
        analytics.track(BillingEvent.Billing__Stripe_init)

        // A signed-out user gets only the email fetch action here, and checkout is not opened on
        // this path.
        if (userController.isAuthorized.not()) {
            analytics.track(BillingEvent.Billing__Stripe_init_ask_login)
            launch { dispatchAction(FetchEmailAction) }
        } else {
            analytics.track(BillingEvent.Billing__Stripe_init_run_flow)
            openCheckout(url)
        }
    }

    fun onCloseRequested() {
        coordinator.close()
    }

    /**
     * Called after a result message: failure reopens checkout with the stored url, success
     * dispatches PurchaseSuccessAction, and a missed email refreshes the session and closes.
     */
    fun retryOutcome() {
        when (outcome) {
            CheckoutOutcome.PURCHASE_FAILED -> {
                openCheckout(url)
            }
            CheckoutOutcome.PURCHASE_SUCCESS -> {
                launch { dispatchAction(PurchaseSuccessAction) }
            }
            CheckoutOutcome.MISSED_EMAIL -> {
                userController.refresh()
                coordinator.close()
            }
            else -> {
            }
        }
    }

    fun openCheckout(url: String) {
        launchBackground {
            val userId = userController.userId
            val token = userController.token

            // Without both values the checkout link cannot be built, so the missed-email outcome
            // is shown instead.
            if (userId.isNullOrEmpty() || token.isNullOrEmpty()) {
                analytics.track(BillingEvent.Billing__Stripe_missed_email)

                showOutcomeInternal(
                    CheckoutOutcome.MISSED_EMAIL,
                    MessageIds.error,
                    "We missed your email.<br><u>Click</u> to login again"
                )
            } else {
                dispatchAction(FetchEmailAddressAction)

                // The parameters are appended, so any query the base URL already has is kept, and
                // URLBuilder encodes the values.
                val finalUrl = URLBuilder(url).apply {
                    parameters.append("client_reference_id", token)
                    parameters.append("prefilled_email", userId)
                }.build().toString()

                dispatchAction(OpenCheckoutPageAction(finalUrl))
            }
        }
    }

    /**
     * Returns true only when the URI string exactly equals one of the two billing result URLs, so
     * a null or any other URI gives false.
     */
    fun handleResultUri(uri: Uri?): Boolean {
        val uriString = uri?.toString()
        return when {
            uriString == BillingApi.billingSuccessUrl -> {
                launchBackground {
                    dispatchAction(VerifyPurchaseAction)

                    delay(1000)
                    stripeController.refreshPurchase(true)
                    // The result of fetchPlans decides both whether requestRefresh runs and which
                    // message is shown, and both messages record PURCHASE_SUCCESS.
                    val isPurchaseActive = stripeController.fetchPlans()
                    if (isPurchaseActive) {
                        stripeController.requestRefresh()
                    }

                    val (onStart, onEnd) = if (isPurchaseActive) {
                        analytics.track(BillingEvent.Billing__Stripe_success)
                        MessageIds.success to "Thanks for the purchasing!<br>" +
                                "You have a full access to all features now.<br>" +
                                "<u>Click</u> to proceed"
                    } else {
                        MessageIds.success to "Your payment is pending<br>" +
                                "All features will be available soon<br>" +
                                "<u>Click</u> to proceed"
                    }

                    showOutcomeInternal(CheckoutOutcome.PURCHASE_SUCCESS, onStart, onEnd)
                }
                // Returns at once, while the purchase check goes on in the background.
                true
            }
            uriString == BillingApi.billingFailedUrl -> {
                analytics.track(BillingEvent.Billing__Stripe_fail)
                launch {
                    showOutcomeInternal(
                        CheckoutOutcome.PURCHASE_FAILED,
                        MessageIds.error,
                        "Payment failed.<br><u>Click</u> to retry"
                    )
                }
                true
            }
            else -> {
                false
            }
        }
    }

    private suspend fun showOutcomeInternal(
        checkoutOutcome: CheckoutOutcome,
        messageId: Int,
        message: String,
    ) {
        // The outcome is stored before the message is dispatched, so retryOutcome can act on it
        // once the message is clicked.
        outcome = checkoutOutcome
        dispatchAction(OutcomeMessage(messageId, message))
    }

    private enum class CheckoutOutcome {
        MISSED_EMAIL,
        PURCHASE_FAILED,
        PURCHASE_SUCCESS
    }

    companion object
}
