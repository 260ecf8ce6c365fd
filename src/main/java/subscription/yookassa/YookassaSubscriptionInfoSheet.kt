/*
 * Bottom sheet that shows one bill. show() stores the bill id in the fragment's bundle, onAttach
 * injects dependencies, and onViewCreated shows the id and asks the view model to fetch the bill.
 * The loaded data, progress and errors come back through the showCustomData, showProgress and
 * showError overrides. Tapping the number copies it and shows a confirmation.
 */
package subscription.yookassa

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import bills.BillInfo
import by.kirich1409.viewbindingdelegate.viewBinding
import dagger.android.support.AndroidSupportInjection
import extensions.setVisible
import app.base.ErrorHandler
import app.datepicker.nonNullBundleDelegate
import java.text.DateFormat
import java.util.Date
import javax.inject.Inject
import routing.AnalyticsTracker
import screens.BaseBottomSheet
import viewmodel.ViewModelFactory
import yookassa.R
import yookassabinding.BottomSheetYookassaSubInfoBinding

internal class YookassaSubscriptionInfoSheet : BaseBottomSheet(R.layout.bottom_sheet_yookassa_sub_info) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var rootNavigator: AnalyticsTracker

    private var billId: String by nonNullBundleDelegate()

    /**
     * Lazy because viewModelFactory is only injected in onAttach, so the first access must come
     * after that.
     */
    override val viewModel: YookassaSubInfoViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(YookassaSubInfoViewModel::class.java)
    }

    private val binding by viewBinding(BottomSheetYookassaSubInfoBinding::bind)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AndroidSupportInjection.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {
            billNumber.text = billId
            billNumber.setOnClickListener(::onCopyClicked)
        }
        // Runs on every view creation, so the bill is requested again whenever the view is
        // rebuilt.
        viewModel.fetchBill(billId)
    }

    private fun onCopyClicked(view: View) {
        rootNavigator.copyToClipboard(getString(R.string.bill_number), billId)
        rootNavigator.showMessage(R.string.bill_number_copied)
    }

    override val isSkipCollapsed = true

    override fun showCustomData(custom: Any) {
        // Any payload that is not a BillInfo is silently ignored.
        val billInfo = custom as? BillInfo ?: return
        // The timestamp is passed to Date, so it is taken as milliseconds since the epoch and
        // formatted with the default locale's date-time style.
        binding.billDate.text = "${getString(R.string.bill_date)}: ${DateFormat.getDateTimeInstance().format(Date(billInfo.timestamp))}"
    }

    override fun showProgress(show: Boolean) {
        binding.appProgressBar.setVisible(show)
    }

    override fun showError(error: Throwable) {
        // With no view, as after onDestroyView, the error is not shown.
        view?.let { ErrorHandler.showError(it, error) }
    }

    companion object {

        fun show(fm: FragmentManager, billId: String) {
            YookassaSubscriptionInfoSheet().apply {
                this.billId = billId
            }.show(fm, "YookassaSubscriptionInfoBottomSheet")
        }
    }
}
