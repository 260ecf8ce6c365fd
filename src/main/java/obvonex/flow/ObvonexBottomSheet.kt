/*
 * Shows the payment sheet for one plan. show() keeps only the plan's id and period, through bundle
 * delegates. On a fresh start, onViewCreated hands them to SubscriptionFlow, so a sheet rebuilt
 * from saved state does not start a second subscription. Taps on login and on a message, and the
 * pay page's returned status, all go to the flow. render turns each state object the flow hands
 * back into a change on the sheet.
 */
package obvonex.flow

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import app.billing.PaymentSheet
import app.datepicker.nonNullBundleDelegate
import com.velleto.galvaro.subscriptions.obvonex.data.bean.ObvonexPeriod
import com.velleto.galvaro.subscriptions.obvonex.data.bean.ObvonexPlan
import javax.inject.Inject
import obvonex.ObvonexService

/** The Obvonex payment of a plan ([planId], [period]): SubscriptionFlow, paid on Obvonex's pay page. */
class ObvonexBottomSheet : PaymentSheet() {
    @Inject
    override lateinit var coordinator: AdVersion

    override val resultUrl = ObvonexService.RESULT_URL

    private var planId: Long by nonNullBundleDelegate()
    private var period: ObvonexPeriod by nonNullBundleDelegate()

    /**
     * Taken from ViewModelProvider and scoped to this sheet, so the same flow outlives
     * configuration changes and is also what getPresenter returns.
     */
    private val flow by lazy { ViewModelProvider(this, viewModelFactory)[SubscriptionFlow::class.java] }

    override fun getPresenter() = flow

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState == null) flow.startSubscription(planId, period)
    }

    override fun onResult(status: String?) = flow.onPurchaseResult(status)

    override fun onLoginClick() = flow.closeFlow()

    override fun onMessageClick() = flow.handleStepAction()

    override fun render(action: Any) {
        // A when used as a statement with no else branch: any object not listed here is ignored.
        when (action) {
            AskLogin -> showLogin()
            is StepMessage -> showMessage(action.code, action.text)
            is PayUrlReady -> openPage(action.url)
            // EmailUnchanged leaves the sheet waiting, while InitSubsFailed closes it outright.
            EmailUnchanged -> showWaiting()
            InitSubsFailed -> dismiss()
        }
    }

    companion object {
        fun show(fm: FragmentManager, plan: ObvonexPlan) {
            ObvonexBottomSheet().apply {
                planId = plan.planId
                period = plan.period
            }.show(fm, "ObvonexBottomSheet")
        }
    }
}
