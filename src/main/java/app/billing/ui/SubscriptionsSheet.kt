/*
 * Presents a draggable, expandable subscription sheet whose list and visibility states come from
 * SubscriptionsViewModel. Callers use newInstance or show, which set the hint resource and flags
 * before the sheet is shown. onAttach injects the factory, and onViewCreated then builds the
 * recycler, hint and click handlers and collects the view model's flows into view visibility.
 * Loaded items reach the adapter through onFieldsLoaded, and item actions flow back to the view
 * model through handleAction. After the first layout, the view model is told whether to show
 * discounts.
 */
package app.billing.ui

import adapters.ActionAdapter
import analytics.AnalyticsScreen
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.view.OneShotPreDrawListener
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.datepicker.nonNullBundleDelegate
import by.kirich1409.viewbindingdelegate.viewBinding
import app.subscriptions.composite.ItemActions
import composite.R
import databinding.BottomSheetBuySubscriptionBinding
import dagger.android.support.AndroidSupportInjection
import viewmodel.ViewModelFactory
import fields.ActionRegistry
import help.SubscriptionHelp
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import screens.BaseSheetFragment
import extensions.hide
import extensions.initLinear
import extensions.setVisible
import extensions.show

class SubscriptionsSheet: BaseSheetFragment(R.layout.bottom_sheet_buy_subscription), AnalyticsScreen {

    companion object {
        private const val TAG = "Subscriptions"

        fun newInstance(
            hintResId: Int,
            showDiscounts: Boolean,
            showCloseButton: Boolean = true
        ): SubscriptionsSheet {
            val sheet = SubscriptionsSheet()
            sheet.hintResId = hintResId
            sheet.showDiscounts = showDiscounts
            sheet.showCloseButton = showCloseButton

            return sheet
        }

        /**
         * Relies on the default of true for showCloseButton, so sheets opened this way always show
         * the close button.
         */
        fun show(
            fragmentManager: FragmentManager,
            hintResId: Int,
            showDiscounts: Boolean
        ) {
            val sheet = newInstance(hintResId, showDiscounts)
            sheet.show(fragmentManager, TAG)
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    override val screenName: String = "Subscriptions"

    /**
     * Built on first access from the injected factory, so it must not be read before onAttach has
     * run injection.
     */
    override val viewModel: SubscriptionsViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(
            SubscriptionsViewModel::class.java
        )
    }

    private var hintResId by nonNullBundleDelegate<Int>()
    private var showDiscounts by nonNullBundleDelegate<Boolean>()
    private var showCloseButton by nonNullBundleDelegate<Boolean>()

    override val isDraggable: Boolean = true
    override val isExpandable: Boolean = true
    override val hasPendingActionFlag: Boolean = false

    /**
     * Created lazily on first use in setupRecycler; each action built by ItemActions forwards to
     * viewModel.handleAction and is spread after the default registry.
     */
    private val adapter: ActionAdapter by lazy {
        ActionAdapter(
            ActionRegistry.defaults(),
            *ItemActions.INSTANCE.createActions {
                viewModel.handleAction(it)
            }
        )
    }

    private val binding by viewBinding(
        BottomSheetBuySubscriptionBinding::bind
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecycler()
        bindHint()

        binding.buttonClose.setOnClickListener(this::onCloseClick)
        binding.buttonClose.setVisible(showCloseButton)
        binding.activeSubscription.setOnClickListener(this::onBackClick)
        binding.cancelSubscriptionHint.setOnClickListener(this::onInfoClick)

        // Each flow is launched in the view lifecycle scope, so collection stops when the view is
        // destroyed and starts again with a new view.
        viewModel.billingUnavailable.onEach {
            binding.billingUnavailable.setVisible(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.activeSubscription.onEach {
            binding.activeSubscription.setVisible(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.cancelHint.onEach {
            binding.cancelSubscriptionHint.setVisible(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Runs once, right before the first draw, which is after the view has been laid out.
        OneShotPreDrawListener.add(view) {
            viewModel.onPostLayout(showDiscounts)
        }
    }

    private fun bindHint() {
        // Any value of 0 or below hides the label; only positive ids are passed to setText.
        if (hintResId > 0) {
            binding.hint.setText(hintResId)
            binding.hint.show()
        } else {
            binding.hint.hide()
        }
    }

    private fun setupRecycler() {
        binding.recycler.initLinear(false)
        binding.recycler.adapter = adapter
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onBackClick(view: View) {
        viewModel.onSubscribeClick()
    }

    private fun onInfoClick(view: View) {
        val context = view.context
        SubscriptionHelp.open(context)
    }

    override fun onError(error: Throwable) {
        Log.e(TAG, "error", error)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Injection follows super.onAttach and comes before onViewCreated, which lets the lazy
        // viewModel find viewModelFactory already set.
        AndroidSupportInjection.inject(this)
    }

    /**
     * Hands the loaded fields to the adapter as its new list.
     */
    override fun onFieldsLoaded(fields: List<Any>) {
        adapter.submitList(fields)
    }

    override fun showProgress(show: Boolean) {
        binding.appProgressBar.setVisible(show)
    }
}
