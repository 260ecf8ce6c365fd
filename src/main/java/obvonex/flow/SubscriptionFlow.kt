/*
 * Runs a subscription checkout. startSubscription either asks the user to log in or calls
 * createPayment, which on a background job reads the user id as the email, asks once to confirm an
 * email it has not seen, and otherwise requests a payment link from the service. Each message
 * shown through sendStep records a PaymentStep, and handleStepAction reads that step to pick the
 * follow-up when the user taps the message. onPurchaseResult turns the returned status string into
 * a success or failure message.
 */
package obvonex.flow

import android.util.Log
import analytics.Analytics
import obvonex.ObvonexService
import app.common.models.AuthSession
import app.screens.BasePresenter
import com.velleto.galvaro.subscriptions.obvonex.ObvonexController
import com.velleto.galvaro.subscriptions.obvonex.ObvonexMessageType
import com.velleto.galvaro.subscriptions.obvonex.data.bean.ObvonexPeriod
import events.BillingEvent

class SubscriptionFlow(
    private val coordinator: AdVersion,
    private val userController: AuthSession,
    private val obvonexService: ObvonexService,
    private val obvonexController: ObvonexController,
    private val analytics: Analytics
) : BasePresenter() {

    /**
     * Written only by sendStep; while it is still null, handleStepAction does nothing.
     */
    private var step: PaymentStep? = null
    /**
     * The last email shown for confirmation. A payment is created only when the current user id
     * equals this value.
     */
    private var email: String? = null
    /**
     * startSubscription sets planId and period, and every retry in handleStepAction reuses them.
     */
    private var planId: Long = 0
    private var period: ObvonexPeriod = ObvonexPeriod.MONTHLY

    fun onPurchaseResult(result: String?) {
        // A result that matches neither status string is ignored, with no event and no message.
        when (result) {
            obvonexService.failStatus() -> {
                analytics.track(BillingEvent.Billing__Obvonex_fail)
                launch { sendStep(PaymentStep.PURCHASE_FAILED, ObvonexMessageType.ERROR, "Не удалось оплатить.<br><u>Нажмите</u>, чтобы повторить") }
            }
            obvonexService.successStatus() -> {
                obvonexController.onPurchaseSuccess()
                analytics.track(BillingEvent.Billing__Obvonex_success)
                launch { sendStep(PaymentStep.PURCHASE_SUCCESS, ObvonexMessageType.SUCCESS, "Спасибо за поддержку проекта!<br>Теперь вы премиальный пользователь :)<br><u>Нажмите</u>, чтобы продолжить") }
            }
        }
    }

    fun startSubscription(planId: Long, period: ObvonexPeriod) {
        this.planId = planId
        this.period = period

        analytics.track(BillingEvent.Billing__Obvonex_init)

        if (!userController.isAuthorized()) {
            analytics.track(BillingEvent.Billing__Obvonex_init_ask_login)
            launch { dispatchState(AskLogin) }
        } else {
            analytics.track(BillingEvent.Billing__Obvonex_init_run_flow)
            createPayment(planId, period)
        }
    }

    fun closeFlow() {
        coordinator.close()
    }

    fun handleStepAction() {
        when (step) {
            PaymentStep.CONFIRM_EMAIL -> createPayment(planId, period)
            PaymentStep.MISSED_EMAIL -> {
                userController.refresh()
                coordinator.close()
            }
            PaymentStep.INIT_SUBS_FAILED, PaymentStep.PURCHASE_FAILED -> createPayment(planId, period)
            PaymentStep.PURCHASE_SUCCESS -> launch { dispatchState(InitSubsFailed) }
            null -> {}
        }
    }

    private suspend fun sendStep(step: PaymentStep, code: Int, text: String) {
        // The qualified this is needed because the parameter named step shadows the field.
        this@SubscriptionFlow.step = step
        dispatchState(StepMessage(code, text))
    }

    fun createPayment(planId: Long, period: ObvonexPeriod) {
        launchBackground {
            val realEmail = userController.getUserId()
            if (realEmail.isNullOrEmpty()) {
                analytics.track(BillingEvent.Billing__Obvonex_missed_email)
                sendStep(PaymentStep.MISSED_EMAIL, ObvonexMessageType.ERROR, "Мы не смогли получить вашу электронную почту.<br><u>Нажмите</u>, чтобы авторизоваться заново")
            } else if (realEmail != email) {
                // A new email is only shown for confirmation; the payment starts on the next attempt
                analytics.track(BillingEvent.Billing__Obvonex_confirm_email)
                // For example, the first call with user id "a@b" finds email null, stores "a@b"
                // and asks for confirmation. The tap calls createPayment again, the ids now match,
                // and the payment request goes out.
                email = realEmail
                sendStep(PaymentStep.CONFIRM_EMAIL, ObvonexMessageType.CONFIRM, "<b>$realEmail</b><br>будет использоваться для управления подпиской.<br><br>ℹ️ Не меняйте <b>email</b> на форме оплаты<br><br><u>Продолжить</u>")
            } else {
                dispatchState(EmailUnchanged)
                try {
                    analytics.track(BillingEvent.Billing__Obvonex_create_payment)
                    val response = obvonexService.initSubscription(realEmail, planId, period)
                    when {
                        // A status other than CREATED or an empty payUrl is thrown so the catch
                        // below reports it as INIT_SUBS_FAILED, which a tap retries.
                        response.status != "CREATED" -> throw RuntimeException("Unexpected status: ${response.status}")
                        response.payUrl.isNullOrEmpty() -> throw RuntimeException("PayUrl is empty]")
                        else -> dispatchState(PayUrlReady(response.payUrl))
                    }
                } catch (e: Exception) {
                    Log.e("Obvonex", "Cannot init subs", e)
                    analytics.track(BillingEvent.Billing__Obvonex_init_fail)
                    // A network error thrown by initSubscription ends up here as well.
                    sendStep(PaymentStep.INIT_SUBS_FAILED, ObvonexMessageType.ERROR, "На сервисе оплаты произошла ошибка.<br><u>Нажмите</u>, чтобы повторить")
                }
            }
        }
    }

    /**
     * Each step names the message currently shown and decides what handleStepAction does on a tap.
     */
    private enum class PaymentStep {
        MISSED_EMAIL, CONFIRM_EMAIL, INIT_SUBS_FAILED, PURCHASE_FAILED, PURCHASE_SUCCESS
    }

    companion object

}
