/*
 * Wires the query field, market chips and result list to the search view model. Typing calls
 * search, and chips toggle markets. A tapped result goes to the view model's pick, and the
 * TickerPicked event that comes back is handed to the callbacks. Sheet hosts this fragment in a
 * full-screen dialog, and the companion's show suspends until the sheet calls onDone. A sheet the
 * system makes again dismisses itself and still has the default onDone, which does nothing.
 */
package tickersearch

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ErrorHandler
import app.market.data.model.SearchItem
import app.screens.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.chip.Chip
import com.velleto.galvaro.markets.data.type.Market
import extensions.resumeSafely
import extensions.showKeyboard
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.suspendCancellableCoroutine
import ticker.Ticker
import top.investfolio.app.R
import top.investfolio.app.databinding.FragmentSearchTickerBinding
import top.investfolio.app.databinding.ItemSearchTickerBinding
import viewmodel.ViewModelFactory

/** Ticker search: a query, the market types to show, and the results; a tap hands the picked ticker to [callbacks]. */
class SearchTickerFragment : BaseFragment(R.layout.fragment_search_ticker) {
    /**
     * The lazy viewModel reads this on first use, so it must be set before then.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /** The host's callbacks, which the object graph hands on when the screen is attached. */
    @Inject
    lateinit var callbacks: TickerSearchCallbacks

    private val binding by viewBinding(FragmentSearchTickerBinding::bind)

    override val viewModel: SearchTickerViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(SearchTickerViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Taps go to the view model, not straight to the callbacks; the result comes back through
        // onCustomEvent.
        val adapter = ResultsAdapter(viewModel::pick)
        binding.searchBack.setOnClickListener { callbacks.onCancel() }
        binding.searchResults.layoutManager = LinearLayoutManager(requireContext())
        binding.searchResults.adapter = adapter
        // Read once, so each new view starts its chips from the choice the view model holds.
        val chosen = viewModel.chosenMarkets()
        MARKETS.forEach { (market, label) ->
            binding.searchTypes.addView(Chip(requireContext()).apply {
                setText(label)
                isCheckable = true
                isChecked = market in chosen
                // The listener is set after isChecked, so setting the start state does not call
                // setMarketChosen.
                setOnCheckedChangeListener { _, checked -> viewModel.setMarketChosen(market, checked) }
            })
        }
        // A null text is searched as empty.
        binding.searchQuery.doAfterTextChanged { viewModel.search(it?.toString().orEmpty()) }
        // Setting the start query fires the listener above, so the first search takes the same
        // path as typing. Without a "query" argument, nothing is set.
        arguments?.getString("query")?.let(binding.searchQuery::setText)
        binding.searchQuery.requestFocus()
        binding.searchQuery.showKeyboard()
        // Each list of results replaces the adapter's content whole.
        viewModel.results.onEach(adapter::submit).launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onCustomEvent(event: Any) {
        // Other events are ignored here.
        if (event is SearchTickerViewModel.TickerPicked) callbacks.onTickerPicked(event.ticker)
    }

    override fun onError(error: Throwable) {
        view?.let { ErrorHandler.showError(it, error) }
    }

    /**
     * Holds the current results and redraws every row on each submit.
     */
    private class ResultsAdapter(private val onPick: (SearchItem) -> Unit) : RecyclerView.Adapter<ResultsAdapter.Holder>() {
        private var items = emptyList<SearchItem>()

        fun submit(items: List<SearchItem>) {
            this.items = items
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemSearchTickerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            with(holder.binding) {
                searchItemSymbol.text = item.symbol
                searchItemName.text = item.name
                // The exchange and the market's label are joined by a middle dot. A market missing
                // from MARKETS adds no label.
                searchItemExchange.text =
                    listOfNotNull(item.exchange, MARKETS[item.market]?.let(root.context::getString)).joinToString(" · ")
                // Set on each bind, so the tap hands on the item now at this position.
                root.setOnClickListener { onPick(item) }
            }
        }

        class Holder(val binding: ItemSearchTickerBinding) : RecyclerView.ViewHolder(binding.root)
    }

    companion object {
        /** The market types the user can limit the results to, with their labels. */
        private val MARKETS = mapOf(
            Market.STOCK to R.string.market_stock,
            Market.ETF to R.string.market_etf,
            Market.FUND to R.string.market_fund,
            Market.INDEX to R.string.market_index,
            Market.CURRENCY to R.string.market_currency,
            Market.CRYPTO to R.string.market_crypto,
            Market.FUTURE to R.string.market_future,
            Market.OPTION to R.string.market_option,
        )

        /**
         * Has no arguments, so no query is set when the view is made.
         */
        fun newInstance() = SearchTickerFragment()

        /** Shows the search over the screen, begun with [query], and waits for the ticker picked; null when the user leaves. */
        suspend fun show(fragmentManager: FragmentManager, query: String): Ticker? = suspendCancellableCoroutine { cont ->
            Sheet().apply {
                // The query goes in the sheet's arguments, which onViewCreated passes on to the
                // inner fragment.
                arguments = bundleOf("query" to query)
                // onDone can run more than once: after a pick or a cancel, onDestroy calls it
                // again with null. Each call goes through resumeSafely.
                onDone = { cont.resumeSafely(it) }
            }.show(fragmentManager, "SearchTickerSheet")
        }
    }

    /** The search in a dialog over the whole screen, which hands on what it ends with. */
    class Sheet : DialogFragment() {
        /**
         * Only show sets this; otherwise it is a no-op.
         */
        var onDone: (Ticker?) -> Unit = {}

        /**
         * Either answer calls finish, which sends it on and closes the dialog.
         */
        val tickerSearchCallbacks = object : TickerSearchCallbacks {
            override fun onTickerPicked(ticker: Ticker) = finish(ticker)

            override fun onCancel() = finish(null)
        }

        private fun finish(ticker: Ticker?) {
            // onDone runs before dismiss, so the caller gets the ticker before the null that
            // onDestroy sends later.
            onDone(ticker)
            dismiss()
        }

        /** One the system makes again (after a rotation) has no caller to hand a ticker to, so it closes. */
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            if (savedInstanceState != null) dismiss()
        }

        /** Destroyed with no answer, as before it is made again, it ends its caller's wait with nothing, as leaving does. */
        override fun onDestroy() {
            super.onDestroy()
            onDone(null)
        }

        /**
         * A bare container with a fixed id, into which the search fragment is put.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = R.id.fragmentHostContainer }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // Only on first creation, so restored state never adds a second search fragment.
            if (savedInstanceState == null) {
                // commitNow puts the fragment in before this method returns. The fragment gets the
                // sheet's own arguments, the query included.
                childFragmentManager.beginTransaction()
                    .replace(R.id.fragmentHostContainer, newInstance().apply { arguments = this@Sheet.arguments }).commitNow()
            }
        }

        override fun onStart() {
            super.onStart()
            // Stretched to the whole screen once the dialog's window exists.
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        /**
         * A cancel, such as back, answers null; onDestroy will call onDone with null again
         * afterwards.
         */
        override fun onCancel(dialog: DialogInterface) = onDone(null)
    }
}
