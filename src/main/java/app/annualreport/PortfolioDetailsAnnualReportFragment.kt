/*
 * Shows one portfolio's annual report as a recycler list, inside a parent fragment whose view
 * model it shares. The view model is reached through vm, and results come back through the
 * overridden showFields, showError and showLoading. Field lists are debounced before reaching the
 * adapter, and resume/pause pair tracking and view model start/stop calls.
 */
package app.annualreport

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get
import androidx.lifecycle.lifecycleScope
import bottomsheet.ActionBottomSheet
import bottomsheet.ActionItem as BottomSheetAction
import by.kirich1409.viewbindingdelegate.viewBinding
import com.velleto.galvaro.common.ui.widget.recycler.FixedLinearLayoutManager
import com.velleto.galvaro.portfolios.R
import com.velleto.galvaro.portfolios.databinding.FragmentPortflioDetailsTabBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.galvaro.galvaro.uikit.fields.AnnualReportHubPercentageItem
import com.galvaro.galvaro.uikit.fields.AnnualReportHubProfitabilityItem
import com.galvaro.galvaro.uikit.fields.AnnualReportHubTitleItem
import com.galvaro.galvaro.uikit.fields.AnnualReportHubValueItem
import com.galvaro.galvaro.uikit.fields.AnnualReportPartnersItem
import fields.fieldDiffCallback
import app.datepicker.nonNullBundleDelegate
import adapters.ActionAdapter
import charts.ChartAnnual
import tags.AnnualReportTagItem
import warnings.AnnualReportWarningHeaderItem
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import extensions.disableChangeAnimations
import extensions.hostActivity
import extensions.trackTabForward
import extensions.visible
import app.base.ErrorHandler.showError as showErrorMessage
import app.ads.getAdsAdapterDelegates
import viewmodel.ViewModelFactory
import tracking.Tracker
import app.screens.ViewStateFragment as BaseFragment

class PortfolioDetailsAnnualReportFragment : BaseFragment(R.layout.fragment_portflio_details_tab), ActionBottomSheet.ActionHost {
    /**
     * Set only through newInstance; the value lives in the fragment arguments, so it is still
     * there after the fragment is recreated.
     */
    private var portfolioId: String by nonNullBundleDelegate()
    private val binding by viewBinding(FragmentPortflioDetailsTabBinding::bind)

    lateinit var annualReportNavigator : AnnualReportNavigator
    lateinit var viewModelFactory : ViewModelFactory
    private var reportLoadJob: Job? = null

    /**
     * Scoped to the parent fragment, so siblings under the same parent share one instance;
     * viewModelFactory must be assigned before first access or the lateinit read throws.
     */
    private val viewModel by lazy { ViewModelProvider(requireParentFragment(), viewModelFactory).get<AnnualReportViewModel>() }
    private val tracker :Tracker by lazy { Tracker(annualReportNavigator) }
    /**
     * Built lazily on first use, after viewModel is available; interactive delegates forward their
     * actions to viewModel.handleAction, and the ad delegates are appended by spread.
     */
    private val adapter by lazy { ActionAdapter(
        fieldDiffCallback(),
        AnnualReportHubPercentageItem.create(viewModel::handleAction),
        AnnualReportHubValueItem.create(viewModel::handleAction),
        AnnualReportHubProfitabilityItem.create(viewModel::handleAction),
        ChartAnnual.create(viewModel::handleAction),
        AnnualReportHubTitleItem.create(),
        AnnualReportTagItem.create(),
        AnnualReportWarningHeaderItem.create(viewModel::handleAction),
        AnnualReportPartnersItem.create(),
        *getAdsAdapterDelegates()
    )}

    override fun onActionSelected(tag: String?, action: BottomSheetAction) = viewModel.onSortSelected(tag, action)
    override val vm get() = viewModel
    /**
     * The button belongs to the host activity and may be missing, hence nullable; this tab hides
     * it on resume.
     */
    private val floatingActionButton: FloatingActionButton? get() = hostActivity.findViewById(R.id.fab)

    companion object {
        fun newInstance(portfolioId: String) = PortfolioDetailsAnnualReportFragment().apply {
            this.portfolioId = portfolioId
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecycler()
        // Passed on every view creation, after the recycler is ready to receive fields.
        vm.portfolioId = portfolioId
    }

    override fun showError(error: Throwable) {
        // After onDestroyView the view is null and the error is dropped.
        view?.let { showErrorMessage(it, error) }
    }

    override fun showFields(fields: List<Any>) {
        reportLoadJob?.cancel()
        // Cancelling the previous job lets rapid successive updates collapse into one submit
        reportLoadJob = viewLifecycleOwner.lifecycleScope.launch {
            // Three calls 100 ms apart submit only the third list, 250 ms after it; the
            // viewLifecycleOwner scope also cancels a pending submit when the view is destroyed.
            delay(250)
            adapter.setItems(fields)
        }
    }

    override fun showLoading(loading: Boolean) = binding.appProgressBar.visible(loading)

    override fun onResume() {
        super.onResume()
        floatingActionButton?.hide()
        trackTabForward(
            activity,
            name = "PortfolioDetails_AnnualReport"
        )
        // Started here and stopped in onPause, so tracking covers only the visible period.
        tracker.trackPortfolioAnnualReport(this)
        vm.onResume()
    }

    override fun onPause() {
        super.onPause()
        tracker.stopTracking(this)
        // Paired with vm.onResume, so the view model runs only while the tab is resumed.
        vm.onStop()
    }

    private fun setupRecycler() {
        binding.recycler.apply {
            layoutManager = FixedLinearLayoutManager(requireContext())
            disableChangeAnimations(false)
            adapter = this@PortfolioDetailsAnnualReportFragment.adapter
        }
    }
}
