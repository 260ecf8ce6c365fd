/*
 * Shows the payouts view model's rows as value fields, with the ads' delegates, in the brief
 * layout's recycler, and ties the empty view and progress bar to the rows and to loading. The load
 * for the ticker starts each time the view is made. Null rows are skipped, so the empty view
 * appears only for a loaded, empty list.
 */
package ticker.ui

import adapters.FieldsAdapter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.ads.getAdsAdapterDelegates
import app.base.ErrorHandler
import app.datepicker.nonNullBundleDelegate
import app.screens.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import extensions.setVisible
import fields.valueFieldDelegate
import javax.inject.Inject
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import payouts2.PayoutsDetailsViewModel
import ticker.Ticker
import top.investfolio.app.R
import top.investfolio.app.databinding.FragmentTickerBriefBinding
import viewmodel.ViewModelFactory

/** A ticker's payouts page, opened from the brief's payouts heading; a list like the brief's, so it has the brief's layout. */
class TickerPayoutsFragment : BaseFragment(R.layout.fragment_ticker_brief) {
    /**
     * The lazy viewModel reads this on first use, so it must be set before then.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private var ticker by nonNullBundleDelegate<Ticker>()

    private val binding by viewBinding(FragmentTickerBriefBinding::bind)

    override val viewModel: PayoutsDetailsViewModel by lazy { ViewModelProvider(this, viewModelFactory).get(PayoutsDetailsViewModel::class.java) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = FieldsAdapter(valueFieldDelegate(), *getAdsAdapterDelegates())
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.adapter = adapter
        // Each non-null list replaces the adapter's items whole.
        viewModel.rows.filterNotNull().onEach { rows ->
            adapter.items = rows
            binding.emptyView.setVisible(rows.isEmpty())
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        viewModel.load(ticker)
    }

    /**
     * The progress bar follows the loading state that the base fragment passes in.
     */
    override fun onLoadingChanged(loading: Boolean) = binding.appProgressBar.setVisible(loading)

    override fun onError(error: Throwable) {
        // Posted, so the message waits until the view is in its window; with no view, nothing is
        // shown.
        view?.let { it.post { ErrorHandler.showError(it, error) } }
    }

    companion object {
        /**
         * The ticker is kept in the fragment's arguments, so the page can be rebuilt with it.
         */
        fun newInstance(ticker: Ticker) = TickerPayoutsFragment().apply { this.ticker = ticker }
    }
}
