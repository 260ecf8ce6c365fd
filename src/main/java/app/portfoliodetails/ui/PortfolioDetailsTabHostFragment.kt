/*
 * Hosts the portfolio details screen: a summary bar, a toolbar and a ViewPager2 of tabs for one
 * portfolio id. onViewCreated first prepares the app bar and the holding price mode binder, then
 * collects two flows for the lifetime of the view and finally asks the presenter to load the
 * portfolio. Each loaded portfolio is pushed into the shared view model, which produces the
 * summary shown in the bar, and then builds the tabs. Child tabs reach the shared FAB and label
 * view through PortfolioDetailsCommonUiProvider.
 */
package app.portfoliodetails.ui

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.datepicker.nonNullBundleDelegate
import app.common.models.VibroController
import app.common.ui.AppBarStateHelper
import app.formatting.MoneyFormatter
import app.formatting.ProfitColorizer
import app.portfoliodetails.holdings.HoldingPriceModeBinder
import app.portfoliodetails.presentation.PortfolioDetailsPresenter
import app.portfoliodetails.presentation.PortfolioDetailsSharedViewModel
import app.portfoliodetails.presentation.PortfolioDetailsTabHostViewModel
import app.portfoliodetails.tabs.PortfolioDetailsTabsAdapter
import app.screens.BasePresenterFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.velleto.galvaro.databinding.FragmentPortfolioDetailsTabHostBinding
import com.velleto.galvaro.portfolio.core.data.model.PortfolioSummary
import com.velleto.galvaro.screens.portfoliodetails.data.PortfolioPrefs
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import javax.inject.Inject
import model.Portfolio
import top.investfolio.app.R
import viewmodel.ViewModelFactory

class PortfolioDetailsTabHostFragment :
    BasePresenterFragment(R.layout.fragment_portfolio_details_tab_host),
    PortfolioDetailsCommonUiProvider {

    companion object {
        /**
         * The id is stored through the bundle delegate before the fragment is attached.
         */
        fun newInstance(portfolioId: String): PortfolioDetailsTabHostFragment {
            return PortfolioDetailsTabHostFragment().apply {
                this.portfolioId = portfolioId
            }
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    lateinit var barViewModelFactory: ViewModelFactory
    @Inject
    lateinit var portfolioPrefs: PortfolioPrefs
    @Inject
    lateinit var vibroController: VibroController

    /**
     * Scoped to this fragment, so the presenter outlives a view recreation; it is built lazily
     * because the injected factory is not set at construction time.
     */
    override val presenter: PortfolioDetailsPresenter
            by lazy {
                ViewModelProvider(
                    this,
                    viewModelFactory
                )[PortfolioDetailsPresenter::class.java]
            }

    private val binding: FragmentPortfolioDetailsTabHostBinding by viewBinding(
        FragmentPortfolioDetailsTabHostBinding::bind,
    )

    private val viewModel: PortfolioDetailsTabHostViewModel by viewModels()

    /**
     * Uses a second injected factory, also scoped to this fragment, so the portfolio set here
     * stays available while the fragment lives.
     */
    private val sharedViewModel: PortfolioDetailsSharedViewModel by lazy {
        ViewModelProvider(
            this,
            barViewModelFactory
        )[PortfolioDetailsSharedViewModel::class.java]
    }

    private lateinit var holdingPriceModeBinder: HoldingPriceModeBinder

    private var portfolioId: String by nonNullBundleDelegate()

    // App bar state saved in onDestroyView and restored when the view is recreated
    private var appBarState: Int = 0

    /**
     * Exposed through PortfolioDetailsCommonUiProvider so child tabs can show the host's FAB.
     */
    override val fab: FloatingActionButton
        get() = binding.fab

    override val detailsLabelView: View
        get() = binding.detailBar.layoutPortfolioDetailDailyLabel

    /**
     * Must run before setupTabs, because the page callback writes to the lateinit binder and would
     * throw if it were still unset.
     */
    private fun setupHoldingPriceMode() {
        holdingPriceModeBinder = HoldingPriceModeBinder(
            portfolioPrefs = portfolioPrefs,
            detailBarBinding = binding.detailBar,
            vibrationController = vibroController
        ).apply {
            setOnModeChanged { mode ->
                viewModel.setHoldingPriceMode(mode)
            }
        }
    }

    private fun setupAppBar() {
        // Restored before the listeners are wired; on the first creation the field still holds its
        // initial 0.
        AppBarStateHelper.restore(binding.appBar, appBarState)
        binding.toolbar.apply {
            setNavigationOnClickListener { navigator.goBack() }
            // findItem requires the toolbar menu to contain menu_edit_portfolio, otherwise this
            // call fails.
            menu.findItem(R.id.menu_edit_portfolio).setOnMenuItemClickListener {
                presenter.editPortfolio(portfolioId)
                true
            }
            // mutate() gives this icon its own drawable state, so the tint does not spread to
            // other users of the same drawable.
            overflowIcon?.mutate()?.setTint(
                ContextCompat.getColor(requireContext(), R.color.primary_text)
            )
        }
    }

    /**
     * Runs on every portfolio emission and replaces the adapter each time.
     */
    private fun setupTabs(portfolio: Portfolio) {
        binding.viewPager.apply {
            adapter = PortfolioDetailsTabsAdapter(
                portfolio = portfolio,
                fragment = this@PortfolioDetailsTabHostFragment,
            )
            // The tab title at a position is read from PortfolioTabType by index, so the adapter's
            // page order must match the enum's declaration order.
            TabLayoutMediator(binding.tabLayout, this) { tab, position ->
                tab.text = getString(PortfolioDetailsTabsAdapter.PortfolioTabType.values()[position].titleRes)
            }.attach()
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Compares against the enum ordinal: if HOLDINGS is declared second, its
                    // ordinal is 1 and only page 1 sets the flag to true.
                    holdingPriceModeBinder.isHoldingsTabSelected =
                        position == PortfolioDetailsTabsAdapter.PortfolioTabType.HOLDINGS.ordinal
                }
            })
        }
    }

    private fun bindSummary(summary: PortfolioSummary) {
        val currency = summary.currency
        binding.detailBar.apply {
            // Both change lines below are formatted against totalValue as their base, all with two
            // fraction digits.
            valueText.text = MoneyFormatter.formatMoney(summary.totalValue, currency, 2)
            dailyChangeText.apply {
                text = MoneyFormatter.formatChange(
                    base = summary.totalValue,
                    change = summary.dailyProfit,
                    currency = currency,
                    fractionDigits = 2
                )
                setTextColor(ProfitColorizer.colorFor(requireContext(), summary.dailyProfit))
            }
            totalChangeText.apply {
                text = MoneyFormatter.formatChange(
                    base = summary.totalValue,
                    change = summary.totalProfit,
                    currency = currency,
                    fractionDigits = 2
                )
                setTextColor(ProfitColorizer.colorFor(requireContext(), summary.totalProfit))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAppBar()
        setupHoldingPriceMode()

        // Collected in the view lifecycle scope, so collection stops when the view is destroyed
        // and never touches a dead binding.
        sharedViewModel.summary
            .onEach(::bindSummary)
            .launchIn(viewLifecycleOwner.lifecycleScope)

        presenter.portfolio
            .onEach { portfolio ->
                sharedViewModel.setPortfolio(portfolio)
                binding.title.text = portfolio.name
                setupTabs(portfolio)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Called after both collectors are attached, so whatever the load emits reaches them.
        presenter.loadPortfolio(portfolioId)
    }

    override fun onDestroyView() {
        // Read before super.onDestroyView() while the binding's view is still alive; the value
        // lives only in this field, not in savedInstanceState.
        appBarState = AppBarStateHelper.save(binding.appBar)
        super.onDestroyView()
    }
}
