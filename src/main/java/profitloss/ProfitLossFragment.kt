/*
 * Shows a portfolio's profit and loss screen, made of a summary card, a resizable item list and a
 * set of option toggles. onViewCreated wires the buttons and toggles and subscribes to the view
 * model's item and show-more flows on the view lifecycle scope. It then calls load with the
 * portfolio and the values stored in ProfitLossPrefs. Each toggle, the unit selector and the
 * show-more button write the new value into the prefs before notifying the view model, so the next
 * load starts from the same settings. Item lists resize the recycler with an animation, and
 * summaries arrive through onCustom.
 */
package profitloss

import analytics.getAnalyticsProvider
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.datepicker.nonNullBundleDelegate
import com.velleto.galvaro.common.ui.widget.recycler.FixedLinearLayoutManager
import com.velleto.galvaro.portfolio.brief.data.ProfitLossPrefs
import model.Portfolio
import com.velleto.galvaro.portfolios.R
import com.velleto.galvaro.portfolios.databinding.FragmentPortfolioProfitLossBinding
import com.google.android.material.button.MaterialButton
import app.base.ErrorHandler
import events.BillingEvent
import events.BillingParam
import extensions.setNestedScrolling
import extensions.setVisible
import app.formatting.MoneyFormatter
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.infodialog.InfoDialogFragment
import screens.ScreenFragment
import summary.ProfitLossSummary
import by.kirich1409.viewbindingdelegate.viewBinding
import viewmodel.ViewModelFactory

class ProfitLossFragment : ScreenFragment(R.layout.fragment_portfolio_profit_loss) {

    /**
     * Assigned by create in the companion and read by load and bindSummary.
     */
    private var portfolio: Portfolio by nonNullBundleDelegate()

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Lazy, so the lateinit factory is only read on first access, after injection has filled it.
     */
    private val viewModelLazy by lazy {
        ViewModelProvider(this, viewModelFactory)[ProfitLossViewModel::class.java]
    }

    @Inject
    lateinit var profitLossPrefs: ProfitLossPrefs

    private val binding by viewBinding(FragmentPortfolioProfitLossBinding::bind)
    private lateinit var adapter: ProfitLossAdapter
    /**
     * Holds the running height animation so that onItemLoaded and onDestroyView can cancel it; at
     * most one is kept at a time.
     */
    private var animator: ValueAnimator? = null

    override fun getViewModel(): ProfitLossViewModel = viewModelLazy

    /**
     * Same instance as getViewModel(); the JvmName stops this getter from clashing with that
     * method's JVM signature.
     */
    private val viewModel: ProfitLossViewModel @JvmName("viewModel") get() = viewModelLazy

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupClickListeners()
        setupRecycler()
        setupShowMore()
        setupUnitSelector()
        setupFees()
        setupTransactions()
        setupDividends()

        viewModel.items()
            .onEach(::onItemLoaded)
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.showMoreVisible()
            .onEach {
                binding.fragmentPortfolioProfitLossShowMore.setVisible(it)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // The third argument is moreIsOn negated, the same inversion setupShowMore uses for its
        // initial label.
        viewModel.load(
            portfolio,
            profitLossPrefs.unit,
            !profitLossPrefs.moreIsOn,
            profitLossPrefs.netProfitLoss,
            profitLossPrefs.includeDivs,
            profitLossPrefs.includeTransactions)

    }

    /**
     * Only ProfitLossSummary values are handled; any other custom value is ignored.
     */
    override fun onCustom(custom: Any) {
        when (custom) {
            is ProfitLossSummary -> bindSummary(custom)
        }
    }

    override fun onError(error: Throwable) {
        // view is null after the view is destroyed, so errors arriving then are dropped without a
        // message.
        view?.let { ErrorHandler.showError(it, error) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling stops the update listener from writing layout params on a view that is gone.
        animator?.cancel()
        animator = null
    }

    /**
     * true gives the "more" string and false gives the "less" string.
     */
    private fun labelFor(collapsed: Boolean): String =
        getString(if (collapsed) R.string.more else R.string.less)

    /**
     * The value is re-read through getValue after setValue, so the icon and the callback both show
     * what was actually stored.
     */
    private fun bindToggle(
        button: MaterialButton,
        getValue: () -> Boolean,
        setValue: (Boolean) -> Unit,
        onValueChanged: (Boolean) -> Unit,
    ) {
        fun setIcon(checked: Boolean) {
            button.setIconResource(if (checked) R.drawable.ic_toggle_on else R.drawable.ic_toggle_off)
        }
        setIcon(getValue())
        button.setOnClickListener {
            // For example, a stored false becomes true, the icon switches to on, and
            // onValueChanged receives true.
            setValue(!getValue())
            val value = getValue()
            setIcon(value)
            onValueChanged(value)
        }
    }

    private fun setupShowMore() = with(binding.fragmentPortfolioProfitLossShowMore) {
        setOnClickListener {
            // The old value is kept, and both onShowMoreChanged and the label use it. If moreIsOn
            // was false, it becomes true and the label reads labelFor(false), which is "less".
            val moreOn = profitLossPrefs.moreIsOn
            profitLossPrefs.moreIsOn = !moreOn
            viewModel.onShowMoreChanged(moreOn)
            text = labelFor(moreOn)
        }
        text = labelFor(!profitLossPrefs.moreIsOn)
    }

    private fun setupDividends() {
        val btn = binding.options.binding.fragmentPortfolioProfitLossPrefsIncludeDivs
        bindToggle(btn,
            getValue = { profitLossPrefs.includeDivs },
            setValue = { profitLossPrefs.includeDivs = it },
            onValueChanged = { value ->
                viewModel.onIncludeDivsChanged(value)
                activity?.getAnalyticsProvider()?.track(BillingEvent.Reports__Include_divs, value)
            })
    }

    private fun setupTransactions() {
        val btn = binding.options.binding.fragmentPortfolioProfitLossPrefsIncludeTransactions
        bindToggle(btn,
            getValue = { profitLossPrefs.includeTransactions },
            setValue = { profitLossPrefs.includeTransactions = it },
            onValueChanged = { value ->
                viewModel.onIncludeTransactionsChanged(value)
                activity?.getAnalyticsProvider()?.track(BillingEvent.Reports__Include_transactions, value)
            })
    }

    private fun setupFees() {
        val btn = binding.options.binding.fragmentPortfolioProfitLossPrefsIncludeFees
        bindToggle(btn,
            getValue = { profitLossPrefs.netProfitLoss },
            setValue = { profitLossPrefs.netProfitLoss = it },
            onValueChanged = { value ->
                viewModel.onNetProfitLossChanged(value)
                val key = if (profitLossPrefs.netProfitLoss) "pl_net" else "pl_gross"
                activity?.getAnalyticsProvider()?.trackWithParams(BillingEvent.Reports__Pl__change_prefs, bundleOf(
                    BillingParam.key to key))
            })
    }

    private fun setupUnitSelector() {
        binding.options.setCurrentUnit(profitLossPrefs.unit)
        // The analytics key is "unit_" followed by the unit's string form.
        binding.options.onUnitChanged = { unit ->
            profitLossPrefs.unit = unit
            viewModel.onUnitChanged(unit)
            activity?.getAnalyticsProvider()?.trackWithParams(BillingEvent.Reports__Pl__change_prefs, bundleOf(
                BillingParam.key to "unit_".plus(unit)
            ))
        }
    }

    private fun setupRecycler() {
        adapter = ProfitLossAdapter { item ->
            viewModel.onHoldingClick(item.id, item)
        }
        binding.fragmentPortfolioProfitLossRecycler.apply {
            // Nested scrolling is off and onItemLoaded sets the height explicitly, so the list
            // grows to its content and does not scroll inside itself.
            setNestedScrolling(false)
            layoutManager = FixedLinearLayoutManager(requireContext())
            adapter = this@ProfitLossFragment.adapter
        }
    }

    private fun setupClickListeners() {
        binding.primaryAction.setOnClickListener {
            viewModel.onPrimaryAction()
        }

        binding.periodButton.setOnClickListener {
            InfoDialogFragment.show(childFragmentManager, R.string.period_title, R.string.period)
        }

        binding.secondaryAction.setOnClickListener {
            viewModel.onSecondaryAction()
        }
    }

    private fun onItemLoaded(list: List<ProfitLossItem>) {
        // The local copy is captured by the update listener, so each tick uses this binding
        // instance.
        val binding = binding
        val rowHeight = resources.getDimensionPixelSize(R.dimen.profit_loss_row_height)
        // For example, 5 items with a 48 px row height give a target of 240 px. An empty list
        // animates the height down to 0.
        val targetHeight = list.size * rowHeight
        animator?.cancel()
        // Animates the list height so that every row fits without inner scrolling.
        animator = ValueAnimator.ofInt(binding.fragmentPortfolioProfitLossRecycler.height, targetHeight).apply {
            addUpdateListener {
                // Ticks can still arrive after the fragment is detached, and resources and views
                // are not used then.
                if (!isAdded) return@addUpdateListener
                val animatedValue = it.animatedValue as Int
                binding.fragmentPortfolioProfitLossRecycler.layoutParams.height = animatedValue
                binding.fragmentPortfolioProfitLossRecycler.requestLayout()
            }
            duration = 250
            // itemCount is read before submit below, so it still counts the old list. A shrink
            // waits 250 ms, while a growth starts at once.
            if (adapter.itemCount > list.size) {
                startDelay = 250
            }
            interpolator = DecelerateInterpolator()
            start()
        }
        adapter.submit(list)
        binding.fragmentPortfolioProfitLossEmpty.setVisible(list.isEmpty())
    }

    private fun bindSummary(summary: ProfitLossSummary) = with(binding.summary) {
        val currency = portfolio.currency
        // The precision is fixed at two digits. cost and profit are shown with a sign, while total
        // and change are not.
        val precision = 2
        total.text = MoneyFormatter.format(summary.total, currency, precision)
        change.text = MoneyFormatter.format(summary.change, currency, precision)
        cost.text = MoneyFormatter.formatSigned(summary.cost, currency, precision)
        profit.text = MoneyFormatter.formatSigned(summary.profit, currency, precision)
    }

    companion object Factory {
        /**
         * Sets the portfolio on a new instance before it is shown.
         */
        fun create(portfolio: Portfolio) = ProfitLossFragment().also {
            it.portfolio = portfolio
        }
    }
}
