/*
 * Shows the stored portfolios by name and currency. A tap opens a portfolio, and a long tap offers
 * edit or delete in a bottom sheet. The view model's list flows into the adapter while the view
 * lives and is reloaded on every resume. The sheet reports the chosen action through
 * onActionSelected, with the portfolio id as its tag. Both add and edit swap this screen for the
 * edit screen: the add button passes no id, the edit action passes the portfolio's id.
 */
package app.portfolios

import adapters.FieldsAdapter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.ErrorHandler
import app.items.AdResult
import app.navigation.NavigationFragmentsKt
import base.BaseFragment
import com.velleto.galvaro.screens.main.ui.NavigationActivity
import bottomsheet.ActionBottomSheet
import bottomsheet.ActionItem
import by.kirich1409.viewbindingdelegate.viewBinding
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import editportfolio.EditPortfolioFragment
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import model.Portfolio
import portfolioscreen.PortfolioNavigator
import top.investfolio.app.R
import top.investfolio.app.databinding.FragmentPortfolioListBinding
import top.investfolio.app.databinding.ItemPortfolioBinding
import viewmodel.ViewModelFactory

/** The portfolios page: a tap opens a portfolio, a long tap offers to edit or delete it, the button adds one. */
class PortfolioListFragment : BaseFragment(), ActionBottomSheet.ActionHost {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var portfolioNavigator: PortfolioNavigator

    override val layoutId: Int = R.layout.fragment_portfolio_list

    private val binding by viewBinding(FragmentPortfolioListBinding::bind)

    /**
     * Built on first use, so viewModelFactory must already be set when onViewCreated first reads
     * it.
     */
    private val viewModel by lazy { ViewModelProvider(this, viewModelFactory).get(PortfolioListViewModel::class.java) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The click listeners are set once for each view holder and read item only when fired, so
        // they act on whichever portfolio the holder is bound to at that moment.
        val adapter = FieldsAdapter(adapterDelegate<PortfolioRow, AdResult>(R.layout.item_portfolio) {
            val row = ItemPortfolioBinding.bind(itemView)
            itemView.setOnClickListener { portfolioNavigator.openPortfolio(item.portfolio.id) }
            itemView.setOnLongClickListener { showActions(item.portfolio); true }
            bind {
                row.portfolioName.text = item.portfolio.name
                row.portfolioCurrency.text = item.portfolio.currency.name
            }
        })
        binding.portfolioList.layoutManager = LinearLayoutManager(requireContext())
        binding.portfolioList.adapter = adapter
        binding.portfolioAdd.setOnClickListener { edit(null) }
        // Only errors are handled here, shown against the root view; events and progress from the
        // view model are ignored.
        viewModel.observe(viewLifecycleOwner, {}, { ErrorHandler.showError(view, it) }, {})
        // Each emitted list replaces all rows; collection runs in the view's lifecycle scope, so
        // it stops when the view is destroyed.
        viewModel.portfolios.onEach { portfolios -> adapter.items = portfolios.map(::PortfolioRow) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so a portfolio added, edited or deleted elsewhere shows on
        // return.
        viewModel.load()
    }

    override fun onActionSelected(tag: String?, action: ActionItem) {
        // The tag is the portfolio id passed to showWithText; a null tag drops the pick, and any
        // action other than ACTION_EDIT deletes.
        val portfolioId = tag ?: return
        if (action.id == ACTION_EDIT) edit(portfolioId) else viewModel.delete(portfolioId)
    }

    private fun showActions(portfolio: Portfolio) = ActionBottomSheet.showWithText(childFragmentManager, portfolio.id,
        listOf(ActionItem(ACTION_EDIT, getString(R.string.portfolio_edit)), ActionItem(ACTION_DELETE, getString(R.string.portfolio_delete))),
        portfolio.name)

    private fun edit(portfolioId: String?) = NavigationFragmentsKt.replaceFragmentWithFade(requireActivity() as NavigationActivity,
        EditPortfolioFragment.newInstance(portfolioId), "EditPortfolioFragment", true)

    /**
     * Wraps a portfolio so the adapter, typed on AdResult, can hold it; as a data class, two rows
     * are equal when their portfolios are equal.
     */
    private data class PortfolioRow(val portfolio: Portfolio) : AdResult()

    companion object {
        // Ids of the two sheet actions, matched again in onActionSelected.
        private const val ACTION_EDIT = 1
        private const val ACTION_DELETE = 2

        fun create() = PortfolioListFragment()
    }
}
