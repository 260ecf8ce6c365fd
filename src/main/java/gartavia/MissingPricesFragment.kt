/*
 * Shows a list of rows for tickers that lack prices, driven by a shared PortfolioViewModel: the
 * ticker-to-years map passed at creation seeds the view model, and its error and field streams
 * feed an error display and the adapter. Row actions go back into the view model through the
 * adapter's dispatcher. A price entered in TickerCustomPriceBottomSheet comes back through the
 * Callback and is saved through the view model. The navigator is attached only while the view
 * exists.
 */
package gartavia

import actions.ActionDispatcher
import adapters.FieldsAdapter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import app.portfolio.PortfolioViewModel
import app.base.ErrorHandler
import app.items.AdResult
import app.datepicker.nonNullBundleDelegate
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.velleto.galvaro.common.ui.widget.recycler.FixedLinearLayoutManager
import com.velleto.galvaro.portfolios.R
import com.velleto.galvaro.portfolios.databinding.FragmentMissingPricesBinding
import extensions.addTo
import extensions.liftOnScrollWithColorLinked
import extensions.setNestedScrolling
import fields.FieldRenderers
import javax.inject.Inject
import navigation.TickerCustomPriceNavigator
import ticker.Ticker
import viewmodel.ViewModelFactory

internal class MissingPricesFragment : BaseFragment(), TickerCustomPriceBottomSheet.Callback {

    companion object Factory {

        /**
         * The map is set right after construction so that onViewCreated can read it and pass it to
         * the view model.
         */
        fun newInstance(tickerYearsMap: Map<Ticker, Set<Int>>) =
            MissingPricesFragment().apply {
                this.tickerYearsMap = tickerYearsMap
            }
    }

    override val layoutId = R.layout.fragment_missing_prices

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var tickerCustomPriceNavigator: TickerCustomPriceNavigator

    private var tickerYearsMap by nonNullBundleDelegate<Map<Ticker, Set<Int>>>()

    /**
     * Building the adapter also touches viewModel, so the first access needs viewModelFactory to
     * be injected already.
     */
    private val adapter: FieldsAdapter by lazy {
        FieldsAdapter(
            FieldRenderers.create(),
            ActionDispatcher.create(viewModel::handleAction)
        )
    }
    /**
     * ViewModelProvider keeps one PortfolioViewModel per fragment owner, so the same instance
     * survives view recreation.
     */
    private val viewModel: PortfolioViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(PortfolioViewModel::class.java)
    }
    private val binding: FragmentMissingPricesBinding by viewBinding(FragmentMissingPricesBinding::bind)

    /**
     * The recycler gets its adapter before the field subscription, and initTickerYearMap runs
     * after both subscriptions exist, so results it produces are observed here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tickerCustomPriceNavigator.attach(this)
        setupToolbar()
        setupRecycler()

        viewModel.errorSubject
            .subscribe { ErrorHandler.showError(view, it as Throwable) }
            .addTo(disposables)

        viewModel.fieldsSubject
            .subscribe { onItemsLoaded(it as List<AdResult>) }
            .addTo(disposables)

        viewModel.initTickerYearMap(tickerYearsMap)
    }

    /**
     * Pairs with the attach call in onViewCreated, so the navigator holds this fragment only while
     * its view is alive.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        tickerCustomPriceNavigator.detach(this)
    }

    /**
     * The bottom sheet's values are passed on unchanged.
     */
    override fun onCustomPriceSelected(ticker: Ticker, price: Float, year: Int) {
        viewModel.saveCustomPrice(ticker, price, year)
    }

    private fun setupToolbar() {
        binding.toolbar.setNavigationOnClickListener {
            navigator.goBack()
        }
    }

    private fun setupRecycler() {
        binding.recycler.run {
            layoutManager = FixedLinearLayoutManager(requireContext())
            setNestedScrolling(false)
            addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        }
        binding.recycler.liftOnScrollWithColorLinked(binding.appBar)
        binding.recycler.adapter = adapter
    }

    /**
     * The whole list is replaced on each emission, and the assignment is wrapped in runWhenReady.
     */
    private fun onItemsLoaded(items: List<AdResult>) =
        runWhenReady {
            adapter.items = items
        }

}
