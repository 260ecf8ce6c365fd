/*
 * Bottom sheet that asks its view model to load the user's purchase once its view exists and shows
 * that purchase's expiry time. The overridden hooks take the loaded purchase, errors and the
 * loading state and render them into the bound layout. Dagger injection in onAttach must run
 * before anything reads viewModel, because the lazy view model is built from the injected factory.
 */
package app.subscription.stripe

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import viewmodel.ViewModelFactory
import app.base.ErrorHandler.showError
import extensions.setVisible
import screens.BaseBottomSheet
import by.kirich1409.viewbindingdelegate.viewBinding
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject
import com.velleto.galvaro.subscriptions.stripe.R
import com.velleto.galvaro.subscriptions.stripe.data.bean.InvestfolioBillingPurchase
import com.velleto.galvaro.subscriptions.stripe.databinding.BottomSheetStripeSubInfoBinding
import java.text.DateFormat
import java.util.Date

class StripeSubInfoSheet : BaseBottomSheet(R.layout.bottom_sheet_stripe_sub_info) {

    @Inject lateinit var viewModelFactory: ViewModelFactory

    /**
     * Lazy, so the view model is built on first access, which comes after onAttach has injected
     * viewModelFactory; reading it earlier would fail on the uninitialized lateinit.
     */
    override val viewModel: SubscriptionInfoViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(SubscriptionInfoViewModel::class.java)
    }

    private val binding by viewBinding(BottomSheetStripeSubInfoBinding::bind)

    companion object {
        fun show(fm: FragmentManager) {
            // The FragmentManager keeps the sheet under this tag.
            StripeSubInfoSheet().show(fm, "StripeSubscriptionInfoBottomSheet")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injects viewModelFactory
        AndroidSupportInjection.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The load runs each time a view is created, for example after the sheet is recreated.
        viewModel.loadPurchase()
    }

    override fun showCustomData(custom: Any) {
        // Payloads of any other type are ignored, and the text stays as it was.
        if (custom is InvestfolioBillingPurchase) {
            // expireAt is taken as seconds and turned into milliseconds for Date, so 1_700_000_000
            // becomes 1_700_000_000_000; the text uses the device's default locale and time zone.
            binding.textExpireAt.text = getString(R.string.expires_at) + ": " + DateFormat.getDateTimeInstance().format(
                Date(custom.expireAt * 1000),
            )
        }
    }

    override fun onError(error: Throwable) {
        // If the view is already gone, the error is dropped silently.
        view?.let { showError(it, error) }
    }

    override fun showProgress(isLoad: Boolean) {
        binding.appProgressBar.setVisible(isLoad)
    }

}
