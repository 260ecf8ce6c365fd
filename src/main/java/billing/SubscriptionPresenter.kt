/*
 * Runs an in-app subscription payment through YookassaApi: startPayment checks login, and
 * createPayment first asks the user to confirm their email, then builds metadata, requests a
 * payment and emits a redirect to the confirmation URL. Every user-facing message goes through
 * showMessage, which records an Outcome in pendingOutcome. retry then uses that Outcome to choose
 * between recreating the payment, refreshing the session or emitting success. The payment id is
 * saved before the redirect, and onPaymentStatus reads it when the result comes back so it can
 * confirm the payment.
 */
package billing

import analytics.Analytics
import android.net.Uri
import android.util.Log
import app.common.models.AuthSession
import app.screens.BasePresenter
import purchase.MessageStyle
import yookassa.YookassaController
import yookassa.YookassaApi
import yookassa.YookassaPrefs
import com.velleto.galvaro.subscriptions.yookassa.data.bean.YookassaMetaBean
import com.velleto.galvaro.subscriptions.yookassa.data.bean.YookassaPeriod
import di.RemoteConfig
import kotlinx.coroutines.flow.first
import java.util.concurrent.TimeUnit
import events.BillingEvent

class SubscriptionPresenter(
    private val coordinator: SubscriptionCoordinator,
    private val userController: AuthSession,
    private val yookassaApi: YookassaApi,
    private val yookassaController: YookassaController,
    private val analytics: Analytics,
    private val prefs: YookassaPrefs,
    private val remoteConfig: RemoteConfig,
) : BasePresenter() {

    /**
     * Stored by startPayment so that retry can call createPayment again with the same values.
     */
    private var amount = 0L
    private var period: YookassaPeriod = YookassaPeriod.MONTH
    /**
     * Last email the user was asked to confirm; while it is null or differs from the session's id,
     * createPayment shows the confirmation prompt instead of paying.
     */
    private var email: String? = null
    /**
     * Set by every showMessage call; while still null, retry does nothing.
     */
    private var pendingOutcome: Outcome? = null

    fun startPayment(amount: Long, period: YookassaPeriod) {
        this.amount = amount
        this.period = period
        analytics.track(BillingEvent.Billing__Yookassa_init)
        if (!userController.isAuthorized()) {
            analytics.track(BillingEvent.Billing__Yookassa_init_ask_login)
            // No payment is created here, although amount and period are already stored.
            launch { emit(LoginRequest) }
        } else {
            analytics.track(BillingEvent.Billing__Yookassa_init_run_flow)
            createPayment(amount, period)
        }
    }

    fun close() {
        coordinator.close()
    }

    /**
     * Acts on the outcome of the most recent message. For example, after CONFIRM_EMAIL the
     * repeated createPayment finds email equal to the session id and goes on to create the
     * payment.
     */
    fun retry() {
        when (pendingOutcome) {
            Outcome.CONFIRM_EMAIL,
            Outcome.INIT_SUBS_FAILED,
            Outcome.PURCHASE_FAILED -> createPayment(amount, period)

            // The session is refreshed and the screen closed instead of retrying, since the
            // payment cannot start without an email or token.
            Outcome.MISSED_EMAIL -> {
                userController.refresh()
                close()
            }

            Outcome.PURCHASE_SUCCESS -> launch { emit(SubscriptionSuccess) }
            null -> Unit
        }
    }

    /**
     * Needs two passes for a new email. Example: email is null and getUserId returns "a@b", so the
     * first call sets email and shows CONFIRM_EMAIL; the retry matches and reaches the else
     * branch.
     */
    fun createPayment(amount: Long, period: YookassaPeriod) {
        launchInBackground {
            // The user id is used as the email sent in the payment metadata.
            val userEmail = userController.getUserId()
            val token = userController.getToken()
            when {
                userEmail.isNullOrEmpty() || token.isNullOrEmpty() -> {
                    analytics.track(BillingEvent.Billing__Yookassa_missed_email)
                    showMessage(
                        Outcome.MISSED_EMAIL,
                        MessageStyle.ERROR,
                        "Мы не смогли получить вашу электронную почту.<br><u>Нажмите</u>, чтобы авторизоваться заново"
                    )
                }

                userEmail != email -> {
                    analytics.track(BillingEvent.Billing__Yookassa_confirm_email)
                    // Assigned before the prompt so the next call treats this email as confirmed.
                    email = userEmail
                    showMessage(
                        Outcome.CONFIRM_EMAIL,
                        MessageStyle.INFO,
                        "<b>$userEmail</b><br>будет использоваться для управления подпиской.<br><br>\u2139\ufe0f Не меняйте <b>email</b> на форме оплаты<br><br><u>Продолжить</u>"
                    )
                }

                else -> {
                    // Emitted before the network call, so the UI learns the email check passed
                    // even if creation then fails.
                    emit(EmailVerified)
                    try {
                        analytics.track(BillingEvent.Billing__Yookassa_create_payment)
                        val meta = YookassaMetaBean(
                            token,
                            userEmail,
                            expiryMillis(period),
                            period
                        )

                        val response = yookassaApi.createPayment(
                            meta,
                            amount
                        )

                        // Each check throws, so every invalid response ends in the catch below
                        // with INIT_SUBS_FAILED.
                        when {
                            response.status != "pending" ->
                                throw RuntimeException("Unexpected status: ${response.status}")

                            // The returned metadata must equal the sent bean under its equals.
                            response.metadata != meta ->
                                throw RuntimeException("Wrong meta data")

                            response.confirmation.confirmationUrl.isNullOrEmpty() ->
                                throw RuntimeException("confirmationUrl is empty")

                            else -> {
                                // Saved before redirecting because onPaymentStatus reads it from
                                // prefs once the user returns.
                                prefs.savePaymentId(response.id)
                                emit(ConfirmationRedirect(response.confirmation.confirmationUrl!!))
                            }
                        }

                    } catch (ex: Exception) {
                        // Catches failures from the API call and from the response checks alike.
                        Log.e("Yookassa", "Cannot init subs", ex)
                        analytics.track(BillingEvent.Billing__Yookassa_init_fail)
                        showMessage(
                            Outcome.INIT_SUBS_FAILED,
                            MessageStyle.ERROR,
                            "На сервисе оплаты произошла ошибка.<br><u>Нажмите</u>, чтобы повторить"
                        )
                    }
                }
            }
        }
    }

    /**
     * Returns false only for non-sberpay URIs, so the caller handles those; sberpay links are
     * always consumed, even when an error message is shown.
     */
    fun handleSberRedirect(uri: Uri?): Boolean {
        if (!isSberScheme(uri)) return false

        if (!remoteConfig.isSberPayAvailable()) {
            showSberError()
            return true
        }

        analytics.track(BillingEvent.Billing__Yookassa_launch_sber)
        // The non-null assertion holds because isSberScheme is false for a null uri.
        val launched = coordinator.openSberApp(uri!!)
        if (!launched) showSberError()
        return true
    }

    /**
     * Statuses matching neither API value, including null, are ignored.
     */
    fun onPaymentStatus(status: String?) {
        when (status) {
            yookassaApi.failStatus() -> {
                analytics.track(BillingEvent.Billing__Yookassa_fail)
                launch {
                    showMessage(
                        Outcome.PURCHASE_FAILED,
                        MessageStyle.ERROR,
                        "Не удалось оплатить.<br><u>Нажмите</u>, чтобы повторить"
                    )
                }
            }

            yookassaApi.successStatus() -> {
                launchInBackground {
                    emit(PaymentStatusCheck)
                    // Takes only the first value the saved-id flow emits.
                    val paymentId = prefs.paymentIdFlow().first()
                    showMessage(
                        Outcome.PURCHASE_SUCCESS,
                        MessageStyle.SUCCESS,
                        when {
                            // Without a saved id, the payment is not confirmed, but the outcome is
                            // still PURCHASE_SUCCESS, so retry emits SubscriptionSuccess.
                            paymentId.isNullOrEmpty() ->
                                "Ваш платеж обрабатывается.<br>Платные функции станут доступны сразу после подтверждения платежа<br><u>Нажмите</u>, чтобы продолжить"

                            // Only a successful confirmation tracks the success event, tagged with
                            // the period name.
                            yookassaController.confirmPayment(paymentId) -> {
                                analytics.track(BillingEvent.Billing__Yookassa_success, period.name)
                                "Спасибо за доверие!<br>Теперь у вас доступ ко всем функциям приложения.<br><u>Нажмите</u>, чтобы продолжить"
                            }

                            else ->
                                "Ваш платеж обрабатывается.<br>Платные функции станут доступны сразу после подтверждения платежа<br><u>Нажмите</u>, чтобы продолжить"
                        })

                }
            }
        }
    }

    private suspend fun showMessage(outcome: Outcome, style: Int, text: String) {
        // Set before emitting so that retry sees this outcome once the message is shown.
        pendingOutcome = outcome
        emit(MessageEvent(style, text))
    }

    private fun isSberScheme(uri: Uri?): Boolean = uri?.scheme == "sberpay"

    private fun showSberError() {
        launch {
            showMessage(
                Outcome.PURCHASE_FAILED,
                MessageStyle.ERROR,
                "Не удалось открыть приложение Сбер.\nПопробуйте оплатить банковской картой"
            )
        }
    }

    /**
     * Divides by 1000, so the result is epoch seconds. Example: MONTH adds 2,678,400,000 ms; with
     * now at 0 that gives 2,678,400.
     */
    private fun expiryMillis(period: YookassaPeriod): Long =
        (System.currentTimeMillis() + when (period) {
            YookassaPeriod.MONTH -> TimeUnit.DAYS.toMillis(31)
            YookassaPeriod.YEAR -> TimeUnit.DAYS.toMillis(365)
        }) / 1000

    /**
     * Each value picks one retry branch: recreate the payment, refresh and close, or emit success.
     */
    private enum class Outcome {
        MISSED_EMAIL,
        CONFIRM_EMAIL,
        INIT_SUBS_FAILED,
        PURCHASE_FAILED,
        PURCHASE_SUCCESS,
    }

}
