/*
 * Shows a portfolio's asset allocation as either a pie chart or a list, and its allocation by type
 * as a second pie chart, with the portfolio total written in the centre of both charts. On view
 * creation it attaches the navigator, starts the presenter with the portfolio and a label, and
 * collects the shared summary flow for the total. It then styles the charts and wires the click
 * listeners. Chart data arrives through onCustomEvent and is drawn by renderPieChart.
 * Per-portfolio section visibility and view mode live in AssetAllocationPrefs maps keyed by
 * portfolio id, which are read during setup and rewritten on every toggle.
 */
package app.portfoliodetails.ui

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.AutoTransition
import androidx.transition.ChangeBounds
import app.adapter.AllocationDiffCallbacks
import app.allocation.AllocationItemFactory
import app.base.ErrorHandler
import app.formatting.MoneyFormatter
import app.datepicker.nonNullBundleDelegate
import app.portfoliodetails.AssetAllocationPresenter
import app.portfoliodetails.presentation.PortfolioDetailsSharedViewModel
import app.portfoliodetails.ui.adapter.AllocationAdapter
import app.screens.BaseScreenFragment
import app.ui.bottomsheet.EditNumberBottomSheet
import by.kirich1409.viewbindingdelegate.viewBinding
import bottomsheet.ActionBottomSheet
import bottomsheet.ActionItem
import com.velleto.galvaro.databinding.FragmentPortfolioAssertAllocationBinding
import com.velleto.galvaro.portfolio.core.data.model.PortfolioSummary
import com.velleto.galvaro.screens.portfoliodetails.ui.prefs.AssetAllocationPrefs
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import extensions.setNestedScrolling
import extensions.setVisible
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import model.Portfolio
import navigation.AssetAllocationNavigator
import top.investfolio.app.R
import viewmodel.ViewModelFactory

/**
 * Implements both bottom-sheet callback interfaces so that results from number entry and action
 * selection reach this screen, which forwards them to the presenter.
 */
class AssetAllocationFragment : BaseScreenFragment(R.layout.fragment_portfolio_assert_allocation),
    EditNumberBottomSheet.Callback, ActionBottomSheet.ActionHost {

    companion object {
        /**
         * Sets portfolio through its delegate property, and every later read of portfolio in this
         * class depends on this assignment.
         */
        fun newInstance(portfolio: Portfolio): AssetAllocationFragment {
            return AssetAllocationFragment().apply {
                this@apply.portfolio = portfolio
            }
        }
    }

    @Inject
    lateinit var assetAllocationViewModelFactory: ViewModelFactory

    @Inject
    lateinit var barViewModelFactory: ViewModelFactory

    @Inject
    lateinit var assetAllocationNavigator: AssetAllocationNavigator

    @Inject
    lateinit var prefs: AssetAllocationPrefs

    /**
     * Bound to requireView(), so it is only usable while the fragment has a view; all listeners
     * and renderers below run inside that window.
     */
    private val binding: FragmentPortfolioAssertAllocationBinding by viewBinding { fragment: Fragment ->
        FragmentPortfolioAssertAllocationBinding.bind(fragment.requireView())
    }

    private var portfolio: Portfolio by nonNullBundleDelegate()

    /**
     * Scoped to this fragment and created lazily, so injection must have happened before the first
     * access in onViewCreated.
     */
    override val presenter: AssetAllocationPresenter by lazy {
        ViewModelProvider(this, assetAllocationViewModelFactory)
            .get(AssetAllocationPresenter::class.java)
    }

    private val portfolioViewModel: PortfolioDetailsSharedViewModel by lazy {
        // Scoped to the grandparent fragment, so every screen under that ancestor shares one
        // instance and one summary. If this fragment is not nested two levels deep,
        // requireParentFragment throws.
        ViewModelProvider(requireParentFragment().requireParentFragment(), barViewModelFactory)
            .get(PortfolioDetailsSharedViewModel::class.java)
    }

    /**
     * Eighteen colours. MPAndroidChart picks a dataset colour by index modulo the list size, so
     * with 20 slices the slice at index 19 reuses the colour at index 1.
     */
    private val chartColors: List<Int> by lazy {
        listOf(
            ContextCompat.getColor(requireContext(), R.color.chart_dusty_orange),
            ContextCompat.getColor(requireContext(), R.color.chart_dusty_orange2),
            ContextCompat.getColor(requireContext(), R.color.chart_macaroni_and_cheese2),
            ContextCompat.getColor(requireContext(), R.color.chart_macaroni_and_cheese),
            ContextCompat.getColor(requireContext(), R.color.chart_tan_green),
            ContextCompat.getColor(requireContext(), R.color.chart_dull_teal),
            ContextCompat.getColor(requireContext(), R.color.chart_brownish_orange),
            ContextCompat.getColor(requireContext(), R.color.chart_brick),
            ContextCompat.getColor(requireContext(), R.color.chart_faded_blue),
            ContextCompat.getColor(requireContext(), R.color.chart_nice_blue),
            ContextCompat.getColor(requireContext(), R.color.chart_light_navy_two),
            ContextCompat.getColor(requireContext(), R.color.chart_twilight_blue),
            ContextCompat.getColor(requireContext(), R.color.chart_dark_aquamarine),
            ContextCompat.getColor(requireContext(), R.color.chart_silver),
            ContextCompat.getColor(requireContext(), R.color.chart_brownish_grey),
            ContextCompat.getColor(requireContext(), R.color.chart_bluey_grey),
            ContextCompat.getColor(requireContext(), R.color.chart_slate),
            ContextCompat.getColor(requireContext(), R.color.chart_light_salmon)
        )
    }

    /**
     * Used for slice values, entry labels and the legend text, so both charts share one font.
     */
    private val mediumTypeface: Typeface by lazy {
        Typeface.create(
            getString(R.string.font_family_medium),
            Typeface.NORMAL
        )
    }
    /**
     * Passed to setValueTextSize for the percentage values drawn on each slice.
     */
    private val valueTextSize = 12f
    /**
     * Lazy on the fragment rather than the view, so the same adapter and its items are reused if
     * the view is recreated.
     */
    private val allocationAdapter by lazy {
        return@lazy AllocationAdapter(
            AllocationDiffCallbacks.create(),
            AllocationItemFactory.create()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        assetAllocationNavigator.attach(this)
        // Receives the portfolio and a localized label string, which the presenter uses when
        // building its allocation data.
        presenter.start(
            portfolio,
            getString(R.string.portfolio_details_assert_allocation_shrinked_label)
        )

        // Collected in the view lifecycle scope, so updates stop when the view is destroyed and
        // never touch a stale binding.
        portfolioViewModel.summary.onEach { summary -> showTotalValue(summary) }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        setupRecycler()
        setupPieCharts()
        setupListeners()
    }

    /**
     * Only the two allocation data types are handled; any other event object is ignored.
     */
    override fun onCustomEvent(custom: Any) {
        if (custom is AssetAllocationData) {
            showAllocation(custom.entries, custom.items)
        } else if (custom is TypeAllocationData) {
            showTypeAllocation(custom.entries)
        }
    }

    override fun onError(error: Throwable) {
        ErrorHandler.showError(requireView(), error)
    }

    override fun onActionSelected(tag: String?, action: ActionItem) {
        presenter.onActionSelected(tag, action)
    }

    /**
     * The tag is dropped and only the entered value, which may be null, is forwarded.
     */
    override fun onValueEntered(tag: String?, value: Float?) {
        presenter.onValueEntered(value)
    }

    /**
     * The label and the formatted amount are joined with a line break, and the same text is set as
     * the centre text of both charts.
     */
    private fun showTotalValue(summary: PortfolioSummary) {
        val totalValue = getString(R.string.portfolio_details_assert_allocation_value) + "\n" +
                MoneyFormatter.format(summary.totalValue, summary.currency, 2)
        binding.assetAllocationPieChart.setCenterText(totalValue)
        binding.typeAllocationPieChart.setCenterText(totalValue)
    }

    private fun showAllocation(entries: List<PieEntry>, chartData: List<Any>) {
        val assetPieChart = binding.assetAllocationPieChart
        renderPieChart(assetPieChart, entries)
        // List items are handed to the adapter even while chart mode is active, so switching to
        // list mode already shows current data.
        allocationAdapter.setItems(chartData)
    }

    private fun showTypeAllocation(entries: List<PieEntry>) {
        val typePieChart = binding.typeAllocationPieChart
        renderPieChart(typePieChart, entries)
    }

    private fun renderPieChart(chart: PieChart, entries: List<PieEntry>) {
        // An empty list clears the chart's data so it shows its no-data text instead of keeping
        // the previous slices.
        if (entries.isEmpty()) {
            chart.setData(null)
            chart.invalidate()
        } else {
            val textColor = ContextCompat.getColor(requireContext(), R.color.primary_text)
            // The label is null because the legend is disabled in styleChart, which leaves slices
            // identified only by their entry labels.
            val pieDataSet = PieDataSet(entries, null)
            pieDataSet.setDrawIcons(false)
            pieDataSet.setSliceSpace(1.0f)
            // A selection shift of 0 keeps a tapped slice from popping out. highlightValues(null)
            // below also clears any highlight left over from earlier data.
            pieDataSet.setSelectionShift(0.0f)
            // Together with OUTSIDE_SLICE below, these settings draw each entry label outside its
            // slice on a two-part connector line in the text colour.
            pieDataSet.setValueLinePart1OffsetPercentage(80.0f)
            pieDataSet.setValueLinePart1Length(0.3f)
            pieDataSet.setValueLinePart2Length(0.4f)
            pieDataSet.setValueLineColor(textColor)
            pieDataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE)
            pieDataSet.colors = chartColors

            val pieData = PieData(pieDataSet)
            // The formatter appends a percent sign because styleChart enables percent values. For
            // example, entries of 30 and 10 are drawn as 75 % and 25 %.
            pieData.setValueFormatter(PercentFormatter(chart))
            pieData.setValueTextSize(valueTextSize)
            pieData.setValueTypeface(mediumTypeface)
            pieData.setValueTextColor(textColor)

            chart.setData(pieData)
            chart.highlightValues(null)
            // Extra padding around the chart leaves room for the labels drawn outside the slices.
            chart.setExtraOffsets(16f, 8f, 16f, 8f)
            chart.invalidate()
        }
    }

    /**
     * A down arrow means the section is expanded and a right arrow means it is collapsed.
     */
    private fun updateArrowIcon(imageView: ImageView, expanded: Boolean) {
        imageView.setImageResource(if (expanded) R.drawable.ic_arraw_down_24dp else R.drawable.ic_arraw_right_24dp)
    }

    private fun setupPieCharts() {
        styleChart(binding.assetAllocationPieChart)
        styleChart(binding.typeAllocationPieChart)
    }

    /**
     * One-time styling for both charts, called from onViewCreated before any data arrives.
     * Rotation is disabled so the 245-degree start angle stays fixed. The legend is configured but
     * then switched off, so slices are named only by their entry labels.
     */
    private fun styleChart(chart: PieChart) {
        val textColor = ContextCompat.getColor(requireContext(), R.color.primary_text)

        chart.setNoDataTextColor(ContextCompat.getColor(requireContext(), R.color.secondary_text))
        chart.setRotationEnabled(false)
        chart.setRotationAngle(245.0f)
        chart.setHoleColor(ContextCompat.getColor(requireContext(), android.R.color.transparent))
        chart.setHoleRadius(60.0f)
        chart.setTransparentCircleRadius(60.0f)
        chart.setEntryLabelTypeface(mediumTypeface)
        chart.setEntryLabelTextSize(14.0f)
        chart.setEntryLabelColor(textColor)
        chart.getLegend().setTextSize(14.0f)

        chart.getLegend().setTypeface(mediumTypeface)
        chart.getLegend()
            .setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT)
        chart.getLegend().setVerticalAlignment(Legend.LegendVerticalAlignment.TOP)
        chart.getLegend().setOrientation(Legend.LegendOrientation.VERTICAL)
        chart.getLegend().setTextColor(textColor)
        chart.getLegend().setXOffset(0.0f)
        chart.getLegend().setEnabled(false)
        chart.setUsePercentValues(true)
        chart.setDescription(null)
        chart.setDrawEntryLabels(true)
        chart.offsetLeftAndRight(chart.resources.getDimensionPixelOffset(R.dimen.margin_16dp))
        chart.setExtraLeftOffset(24.0f)
        chart.setExtraRightOffset(24.0f)
        chart.setCenterTextColor(ContextCompat.getColor(requireContext(), R.color.primary_text))
    }

    private fun setupRecycler() {
        with(binding) {
            recyclerAssetAllocation.setAdapter(allocationAdapter)
            recyclerAssetAllocation.setNestedScrolling(false)
        }
    }

    /**
     * Returns the binding, but onViewCreated ignores the result.
     */
    private fun setupListeners(): FragmentPortfolioAssertAllocationBinding {
        val fragment = this@AssetAllocationFragment

        binding.assetAllocationSettings.setOnClickListener { view -> onNavigatorClick(fragment, view) }

        // Transitions for showing and hiding the sections
        val typeTransition = AutoTransition().apply { setDuration(150L) }
        val defaultTransition = ChangeBounds().apply { setDuration(150L) }
        // Picks AutoTransition when a section becomes visible and ChangeBounds when it is hidden;
        // both run for 150 ms.
        val getTransition: (Boolean) -> Transition = { visible -> if (visible) typeTransition else defaultTransition }

        // 1. Asset Allocation view mode and visibility
        binding.assetAllocationView.setOnClickListener { view ->
            toggleAssetAllocationVisibility(fragment, binding, view)
        }

        // This toggles whether the whole asset section is shown, while assetAllocationView
        // switches between chart and list.
        binding.assetAllocationVisibility.setOnClickListener { view ->
            toggleAssetAllocationWithTransition(fragment, binding, getTransition, view)
        }

        // Initial State for Asset Allocation
        applyVisibility(fragment, binding)

        // 2. Type Allocation Visibility
        val typeVisible = prefs.showTypeAllocations[portfolio.id] != false
        // Only an explicitly stored false hides the type chart; a missing entry for this portfolio
        // shows it.
        binding.typeAllocationPieChart.setVisible(typeVisible)
        updateArrowIcon(binding.typeAllocationVisibility, binding.typeAllocationPieChart.visibility == View.VISIBLE)

        binding.typeAllocationVisibility.setOnClickListener { view ->
            toggleTypeAllocationVisibility(fragment, binding, getTransition, view)
        }

        return binding
    }

    /**
     * Derives the asset section's state from prefs. isList defaults to false (chart mode) and
     * isVisible defaults to true. When visible, exactly one of the chart or the list is shown;
     * when hidden, both are hidden along with the settings and view-mode buttons.
     */
    private fun applyVisibility(fragment: AssetAllocationFragment, binding: FragmentPortfolioAssertAllocationBinding) {
        val isList = fragment.prefs.allocationViewList[fragment.portfolio.id] ?: false
        val isVisible = fragment.prefs.showAssetAllocations[fragment.portfolio.id] != false

        fragment.updateArrowIcon(binding.assetAllocationVisibility, isVisible)
        binding.assetAllocationPieChart.setVisible(isVisible && !isList)
        binding.recyclerAssetAllocation.setVisible(isVisible && isList)
        binding.assetAllocationSettings.setVisible(isVisible)
        binding.assetAllocationView.setVisible(isVisible)
        // The button shows the icon of the mode it will switch to: a diagram icon while the list
        // is shown.
        binding.assetAllocationView.setImageResource(if (isList) R.drawable.ic_diagram_18 else R.drawable.ic_view_list_18)
    }

    private fun toggleAssetAllocationVisibility(fragment: AssetAllocationFragment, binding: FragmentPortfolioAssertAllocationBinding, view: View) {
        // The map is copied, flipped for this portfolio and assigned back whole, because
        // reassigning the property is what invokes the prefs setter.
        val list = fragment.prefs.allocationViewList.toMutableMap()
        val current = list[fragment.portfolio.id] ?: false
        list[fragment.portfolio.id] = !current
        fragment.prefs.allocationViewList = list
        applyVisibility(fragment, binding)
    }

    private fun toggleAssetAllocationWithTransition(fragment: AssetAllocationFragment, binding: FragmentPortfolioAssertAllocationBinding, getTransition: (Boolean) -> Transition, view: View) {
        val list = fragment.prefs.showAssetAllocations.toMutableMap()
        // Defaults to true, so the first tap on a portfolio that has never been toggled stores
        // false and hides the section.
        val current = list[fragment.portfolio.id] ?: true
        list[fragment.portfolio.id] = !current
        fragment.prefs.showAssetAllocations = list

        // The delayed transition must start before the visibility changes so the framework can
        // capture the starting layout. !current is the new visibility, and it selects the
        // transition.
        TransitionManager.beginDelayedTransition(binding.allocationContainer, getTransition(!current))
        applyVisibility(fragment, binding)
    }

    private fun toggleTypeAllocationVisibility(fragment: AssetAllocationFragment, binding: FragmentPortfolioAssertAllocationBinding, getTransition: (Boolean) -> Transition, view: View) {
        val list = fragment.prefs.showTypeAllocations.toMutableMap()
        val current = list[fragment.portfolio.id] ?: true
        list[fragment.portfolio.id] = !current
        fragment.prefs.showTypeAllocations = list

        TransitionManager.beginDelayedTransition(binding.allocationContainer, getTransition(!current))
        // The new visibility is applied directly here rather than through applyVisibility, and the
        // arrow is then derived from the chart's actual visibility.
        binding.typeAllocationPieChart.setVisible(!current)
        fragment.updateArrowIcon(binding.typeAllocationVisibility, binding.typeAllocationPieChart.visibility == View.VISIBLE)
    }

    /**
     * The settings button only notifies the presenter; what follows is decided there.
     */
    private fun onNavigatorClick(fragment: AssetAllocationFragment, view: View) {
        fragment.presenter.onSettingsClicked()
    }
}
