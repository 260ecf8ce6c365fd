/*
 * Shows a ticker's brief as a list of field rows. The ticker from the fragment's arguments goes to
 * the view model, which builds the rows, and the fragment puts them in the recycler adapter and
 * toggles the progress, empty and error views. Clicks on clickable rows go back to the view
 * model's handleAction.
 */
package app.ticker

import adapters.ActionAdapter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.datepicker.BundleDelegates
import app.dialog.DialogDelegate
import viewmodel.ViewModelFactory
import app.screens.BasePresenterFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.velleto.galvaro.common.ui.widget.recycler.FixedLinearLayoutManager
import ticker.Ticker
import com.velleto.galvaro.markets.ui.R
import com.velleto.galvaro.markets.ui.databinding.FragmentTickerBriefBinding
import fields.clickableFieldDelegate
import fields.headerFieldDelegate
import fields.textFieldDelegate
import fields.valueFieldDelegate
import fields.dividerDelegate
import delegates.tickerDescriptionDelegate
import delegates.tickerInfoDelegate
import app.base.ErrorHandler
import extensions.setNestedScrolling
import extensions.setVisible
import javax.inject.Inject
import tabs.TabScreen

class TickerBriefFragment : app.screens.BasePresenterFragment(R.layout.fragment_ticker_brief),
    TabScreen {

    private val binding: FragmentTickerBriefBinding by viewBinding(FragmentTickerBriefBinding::bind)

    /**
     * Created on first access with the injected factory, so viewModelFactory must be injected
     * before presenter is read.
     */
    private val viewModelLazy: TickerBriefViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(
            TickerBriefViewModel::class.java)
    }

    /**
     * Must be set before onViewCreated reads it, and newInstance sets it right after construction.
     */
    private var ticker by BundleDelegates.nonNullBundleDelegate<Ticker>()

    override val tabName: String = "TickerBriefTab"

    override val presenter: TickerBriefViewModel
        get() = viewModelLazy

    /**
     * Lazy, so the presenter and its handleAction are bound only when setupRecycler first reads
     * the adapter.
     */
    private val adapter by lazy { ActionAdapter(headerFieldDelegate(),
        tickerInfoDelegate(),
        clickableFieldDelegate(presenter::handleAction),
        dividerDelegate(),
        textFieldDelegate(),
        valueFieldDelegate(),
        tickerDescriptionDelegate()
    ) }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    lateinit var tickerBriefNavigator: DialogDelegate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tickerBriefNavigator.attach(this)

        setupRecycler()

        // Runs on every view creation, so a view rebuilt from the back stack loads the fields
        // again.
        presenter.loadTicker(ticker)
    }

    override fun showProgress(show: Boolean) {
        binding.appProgressBar.setVisible(show)
    }

    override fun showError(error: Throwable) {
        // Skipped when the view is already gone, since the error handler needs a view to show
        // into.
        view?.let { ErrorHandler.showError(it, error) }
    }

    private fun setupRecycler() {
        with(binding.recycler) {
            setNestedScrolling(false)
            layoutManager = FixedLinearLayoutManager(requireContext())
            adapter = this@TickerBriefFragment.adapter
        }
    }

    override fun showFields(fields: List<*>) {
        adapter.submitList(fields)
        binding.emptyView.setVisible(fields.isEmpty())
    }

    companion object {

        fun newInstance(ticker: Ticker): TickerBriefFragment =
            TickerBriefFragment().apply {
                this.ticker = ticker
            }
    }
}
