/*
 * Runs one Yookassa payment in a bottom sheet. show() builds the sheet and sets its price and
 * period from the request, and the sheet starts the payment on its SubscriptionPresenter when its
 * view is first created. The presenter's events come back through render, each becoming a sheet
 * state; the page's result, its redirects and the sheet's two buttons are passed back to the
 * presenter.
 */
package billing

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.billing.PaymentSheet
import app.datepicker.nonNullBundleDelegate
import app.subscriptions.yookassa.model.YookassaPaymentRequest
import com.velleto.galvaro.subscriptions.yookassa.data.bean.YookassaPeriod
import javax.inject.Inject
import yookassa.YookassaApi

/** The Yookassa payment of [amount] roubles for a [period]: SubscriptionPresenter's flow, paid on Yookassa's page. */
class YookassaBottomSheet : PaymentSheet() {
    @Inject
    override lateinit var coordinator: SubscriptionCoordinator

    override val resultUrl = YookassaApi.RETURN_URL

    private var amount: Long by nonNullBundleDelegate()
    private var period: YookassaPeriod by nonNullBundleDelegate()

    /**
     * Lazy, so it is made on first use after injection has set the factory; keyed to this sheet,
     * the presenter outlives a recreated view.
     */
    private val paymentPresenter by lazy { ViewModelProvider(this, viewModelFactory)[SubscriptionPresenter::class.java] }

    override fun getPresenter() = paymentPresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only on a fresh start: after recreation the kept presenter has already been started, and
        // calling startPayment again would begin a second payment.
        if (savedInstanceState == null) paymentPresenter.startPayment(amount, period)
    }

    override fun onResult(status: String?) = paymentPresenter.onPaymentStatus(status)

    /** Yookassa's page may hand the payment to the SberPay app. */
    override fun handleUrl(uri: Uri) = paymentPresenter.handleSberRedirect(uri)

    override fun onLoginClick() = paymentPresenter.close()

    override fun onMessageClick() = paymentPresenter.retry()

    /**
     * Events of any other type fall through and change nothing; EmailVerified and
     * PaymentStatusCheck both show the same waiting state.
     */
    override fun render(action: Any) {
        when (action) {
            LoginRequest -> showLogin()
            is MessageEvent -> showMessage(action.style, action.text)
            is ConfirmationRedirect -> openPage(action.url)
            EmailVerified, PaymentStatusCheck -> showWaiting()
            SubscriptionSuccess -> dismiss()
        }
    }

    companion object {
        fun show(fm: FragmentManager, request: YookassaPaymentRequest) {
            YookassaBottomSheet().apply {
                amount = request.price
                period = request.period
            }.show(fm, "YookassaBottomSheet")
        }
    }
}
