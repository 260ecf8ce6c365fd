/*
 * Shows the ideas feed in a RecyclerView whose adapter mixes ad rows with a header row and idea
 * rows, both built from the generic Row delegate. Once the view exists, the view model gets the
 * symbol, and loaded lists come back through onCustomEvent, which swaps in the adapter's items.
 * Taps on the header's controls and on idea rows go back to the view model as actions, and errors
 * show against the fragment's view.
 */
package ideas

import actions.Action
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.ads.getAdsAdapterDelegates
import app.base.ErrorHandler
import app.datepicker.nullableBundleDelegate
import app.items.AdResult
import app.screens.BaseFragment
import app.screens.ListResult
import bb.IdeaField
import bb.IdeaItemAction
import bb.IdeasAction
import bb.IdeasHeader
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.chip.Chip
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import hw.LocaleAction
import javax.inject.Inject
import top.investfolio.app.R
import top.investfolio.app.databinding.FragmentIdeasBinding
import top.investfolio.app.databinding.ItemIdeaBinding
import top.investfolio.app.databinding.ItemIdeasHeaderBinding
import viewmodel.ViewModelFactory
import ya.SortType

/** The ideas feed: all ideas, or those about [symbol]; its header picks the language, order and market. */
class IdeasFragment : BaseFragment(R.layout.fragment_ideas) {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val binding by viewBinding(FragmentIdeasBinding::bind)

    /**
     * Lazy, so the factory is only read on first access; it must be injected by then.
     */
    override val viewModel: IdeasViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(IdeasViewModel::class.java)
    }

    /**
     * Set by newInstance before the fragment is shown; null asks for the whole feed.
     */
    private var symbol by nullableBundleDelegate<String>()

    private val adapter by lazy { ListDelegationAdapter<List<AdResult>>(*getAdsAdapterDelegates(), headerRow(), ideaRow()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.ideasList.layoutManager = LinearLayoutManager(requireContext())
        binding.ideasList.adapter = adapter
        // Hands the symbol over only after the adapter is attached to the list.
        viewModel.setSymbol(symbol)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCustomEvent(event: Any) {
        // Any other event is ignored. The cast takes every loaded item as an AdResult, and all
        // rows are redrawn because no diff is made.
        if (event is ListResult.Loaded) {
            adapter.items = event.items as List<AdResult>
            adapter.notifyDataSetChanged()
        }
    }

    override fun onError(error: Throwable) {
        // After the view is gone the error is dropped.
        view?.let { ErrorHandler.showError(it, error) }
    }

    /**
     * Keeps the binding so a row's views are reached without lookups when it is bound again.
     */
    private class Holder<B : ViewBinding>(val binding: B) : RecyclerView.ViewHolder(binding.root)

    /** The rows of the items of [type], in the layout [inflate] makes, filled by [bind]. */
    private class Row<T : AdResult, B : ViewBinding>(
        private val type: Class<T>,
        private val inflate: (LayoutInflater, ViewGroup, Boolean) -> B,
        private val bind: B.(T) -> Unit,
    ) : Action() {
        /**
         * A row is claimed by the class of its item; for example, an IdeasHeader item goes to the
         * header delegate.
         */
        override fun isForViewType(items: List<AdResult>, position: Int) = type.isInstance(items[position])

        override fun onCreateViewHolder(parent: ViewGroup) = Holder(inflate(LayoutInflater.from(parent.context), parent, false))

        /**
         * The holder is one this delegate made, so its binding is of type B.
         */
        @Suppress("UNCHECKED_CAST")
        override fun onBindViewHolder(items: List<AdResult>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) =
            (holder as Holder<B>).binding.bind(type.cast(items[position]))
    }

    /**
     * Runs at each bind, so every view is set again from the header given.
     */
    private fun headerRow() = Row(IdeasHeader::class.java, ItemIdeasHeaderBinding::inflate) { header ->
        ideasLanguage.text = header.language.title()
        ideasLanguage.setOnClickListener { viewModel.onAction(LocaleAction.Changed) }
        // The market label is hidden when the header has no stream.
        ideasStream.isVisible = header.stream != null
        header.stream?.let { ideasStream.setText(it.title) }
        ideasStream.setOnClickListener { viewModel.onAction(IdeasAction.StreamChanged) }
        // Chips are cleared first so that binding again does not add a second set.
        ideasSort.removeAllViews()
        SortType.entries.forEach { sort ->
            ideasSort.addView(Chip(root.context).apply {
                setText(sort.title)
                isCheckable = true
                isChecked = sort == header.sort
                // A tap on the sort already chosen sends no action.
                setOnClickListener { if (sort != header.sort) viewModel.onAction(IdeasAction.SortChanged(sort)) }
            })
        }
    }

    private fun ideaRow() = Row(IdeaField::class.java, ItemIdeaBinding::inflate) { idea ->
        ideaSymbol.text = idea.item.symbol
        ideaTitle.text = idea.item.title
        ideaDescription.text = idea.item.description
        // A tap anywhere on the row reports the whole field to expand.
        root.setOnClickListener { viewModel.onAction(IdeaItemAction.Expand(idea)) }
    }

    companion object {
        fun newInstance(symbol: String? = null) = IdeasFragment().apply { this.symbol = symbol }
    }
}
