/*
 * Builds range tabs from RANGES, selects the year tab, and reloads the view model for each tab
 * picked. The view model's chart feeds the chart view and the price text, and its rows feed the
 * news list. Both are collected in the view's lifecycle scope, so they stop when the view does.
 * The ticker comes from the arguments that newInstance sets.
 */
package ticker.ui

import adapters.FieldsAdapter
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.getAdsAdapterDelegates
import app.base.ErrorHandler
import app.core.UrlNavigator
import app.datepicker.nonNullBundleDelegate
import app.items.AdResult
import app.screens.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.tabs.TabLayout
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import extensions.hide
import fields.textFieldDelegate
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import options.CandleRange
import portfolio.PortfolioViewModel
import ticker.Ticker
import top.investfolio.app.R
import top.investfolio.app.databinding.FragmentTickerOverviewBinding
import top.investfolio.app.databinding.ItemFeedNewsBinding
import viewmodel.ViewModelFactory

/** A ticker's overview page: its chart over the range picked (a year at first), its last price, and its cached news. */
class TickerOverviewFragment : BaseFragment(R.layout.fragment_ticker_overview) {
    /**
     * The lazy viewModel reads this on first use, so it must be set before then.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private var ticker by nonNullBundleDelegate<Ticker>()

    private val binding by viewBinding(FragmentTickerOverviewBinding::bind)

    override val viewModel: PortfolioViewModel by lazy { ViewModelProvider(this, viewModelFactory).get(PortfolioViewModel::class.java) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list takes text fields, news rows and the ads' delegates.
        val adapter = FieldsAdapter(textFieldDelegate(), adapterDelegate<PortfolioViewModel.NewsRow, AdResult>(R.layout.item_feed_news) {
            val row = ItemFeedNewsBinding.bind(itemView)
            // The pin is hidden on every news row on this page.
            row.newsPin.hide()
            // The listener is set once per holder and reads item when tapped, so it opens the link
            // of the row bound at that moment. A row with no link does nothing, and the cast
            // throws if the activity is not a UrlNavigator.
            itemView.setOnClickListener { item.news.link?.let { (requireActivity() as UrlNavigator).openUrl(it) } }
            bind {
                row.newsTitle.text = item.news.title
                // Source and relative time, whichever are present, are joined by a middle dot;
                // with neither present, the line is empty.
                row.newsSource.text = listOfNotNull(item.news.source, item.news.date?.let(DateUtils::getRelativeTimeSpanString))
                    .joinToString(" · ")
            }
        }, *getAdsAdapterDelegates())
        binding.overviewNews.layoutManager = LinearLayoutManager(requireContext())
        binding.overviewNews.adapter = adapter
        // Tabs are added, and the year tab selected, before the listener exists, so neither step
        // triggers a load; the call at the end makes the first one.
        RANGES.forEach { (_, label) -> binding.overviewRanges.addTab(binding.overviewRanges.newTab().setText(label)) }
        // indexOfFirst yields 3 here. Were YEAR absent, -1 would make getTabAt return null, and no
        // tab would be selected.
        binding.overviewRanges.getTabAt(RANGES.indexOfFirst { it.first == CandleRange.YEAR })?.select()
        binding.overviewRanges.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Tabs were added in RANGES order, so a tab's position is its index in RANGES.
            override fun onTabSelected(tab: TabLayout.Tab) = viewModel.load(ticker, RANGES[tab.position].first)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        viewModel.chart.onEach { points ->
            binding.overviewChart.points = points
            // The text shows the last value and its change from the first. First 100 and last 110
            // give "110.00 (+10.00%)"; an empty chart clears the text.
            binding.overviewPrice.text = points.lastOrNull()?.let { last ->
                "%.2f (%+.2f%%)".format(last.value, (last.value / points.first().value - 1) * 100)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.rows.onEach { adapter.items = it }.launchIn(viewLifecycleOwner.lifecycleScope)
        // A page the pager restores has a new view model, so each view loads.
        viewModel.load(ticker, CandleRange.YEAR)
    }

    /** Shown once the view is in its window: an error met while the view is made would find no parent for its message. */
    override fun onError(error: Throwable) {
        view?.let { it.post { ErrorHandler.showError(it, error) } }
    }

    companion object {
        /**
         * Each pair gives a tab's range and label, and its index is the tab's position.
         */
        private val RANGES = listOf(CandleRange.DAY to "1D", CandleRange.WEEK to "1W", CandleRange.MONTH to "1M",
            CandleRange.YEAR to "1Y", CandleRange.ALL to "All")

        fun newInstance(ticker: Ticker) = TickerOverviewFragment().apply { this.ticker = ticker }
    }
}
