/*
 * Displays one portfolio's payouts as a list inside a tab, using a view model it shares with its
 * parent fragment. When the view is created, it sets up the recycler and the empty view, then asks
 * the view model to load payouts for the portfolioId given to newInstance. Updates arrive through
 * showFields, showLoading and showError. showFields debounces the list through a cancellable
 * delayed job, and updateLoading picks between the full loader and the small progress bar. The
 * navigators are attached while the tab is resumed or shown, and detached when it is paused or
 * hidden.
 */
package ui.portfolio.details

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import adapters.FieldsAdapter
import events.BillingEvent
import analytics.getAnalyticsProvider
import app.ads.getAdsAdapterDelegates
import app.items.AdResult
import banners.bannerFieldDelegate
import base.BaseFieldsFragment
import bottomsheet.ActionBottomSheet
import bottomsheet.ActionItem
import app.datepicker.nonNullBundleDelegate
import by.kirich1409.viewbindingdelegate.viewBinding
import com.velleto.galvaro.common.ui.widget.recycler.FixedLinearLayoutManager
import com.velleto.galvaro.portfolios.R
import com.velleto.galvaro.portfolios.databinding.FragmentPortflioDetailsTabBinding
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.base.ErrorHandler
import extensions.addScrollDepthListener
import extensions.hide as gone
import extensions.hostActivity
import extensions.logScreenView
import extensions.setAnimationsEnabled as setChangeAnimationsEnabled
import extensions.setTintColor
import extensions.setVisible as setVisibleOrGone
import fields.buttonFieldDelegate
import fields.dividerDelegate as dividerFieldDelegate
import fields.fieldDiffCallback
import fields.headerFieldDelegate
import fields.listItemFieldDelegate
import fields.textFieldDelegate
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import navigation.NavigatorsHolder
import payouts.payoutFieldDelegate
import portfolio.PortfolioDetailsTabNavigator
import shimmer.shimmerFieldDelegate
import viewmodel.ViewModelFactory

class PortfolioDetailsTabFragment : BaseFieldsFragment(
	R.layout.fragment_portflio_details_tab
), ActionBottomSheet.ActionHost {

	/**
	 * Each lazy property below reads these injected fields, so injection must happen before any of
	 * them is first accessed.
	 */
	@Inject
	lateinit var viewModelFactory: ViewModelFactory

	@Inject
	lateinit var portfolioDetailsTabNavigator: PortfolioDetailsTabNavigator

	@Inject
	lateinit var payoutsNavigator: PayoutsNavigator

	private val binding by viewBinding(
		FragmentPortflioDetailsTabBinding::bind
	)

	/**
	 * onViewCreated reads this to load payouts, so the fragment must be built with newInstance.
	 */
	private var portfolioId: String by nonNullBundleDelegate()

	// Shared with the parent fragment
	override val viewModel by lazy<PayoutsViewModel> {
		// requireParentFragment throws if this fragment is not hosted inside another fragment.
		ViewModelProvider(requireParentFragment(), viewModelFactory).get(PayoutsViewModel::class.java)
	}

	/**
	 * Holds the pending delayed showItems call, so that a newer showFields can cancel it.
	 */
	private var collectJob: Job? = null

	private val navigatorsHolder by lazy {
		NavigatorsHolder(
			portfolioDetailsTabNavigator,
			payoutsNavigator
		)
	}

	/**
	 * Every delegate that reacts to clicks forwards them to the shared view model's handleAction.
	 * The ad delegates are spread in last.
	 */
	private val adapter by lazy {
		FieldsAdapter(
			fieldDiffCallback(),
			textFieldDelegate(viewModel::handleAction),
			listItemFieldDelegate(viewModel::handleAction),
			buttonFieldDelegate(viewModel::handleAction),
			payoutFieldDelegate(viewModel::handleAction),
			dividerFieldDelegate(),
			shimmerFieldDelegate(),
			bannerFieldDelegate(viewModel::handleAction),
			headerFieldDelegate(),
			*getAdsAdapterDelegates()
		)
	}

	/**
	 * Searches the host activity's views rather than this fragment's layout, and returns null when
	 * no view has that id.
	 */
	private fun findFloatingActionButton(): FloatingActionButton? {
		return hostActivity().findViewById<FloatingActionButton>(R.id.fab)
	}


	private fun setupEmptyView() {
		with(binding) {
			emptyView.setEmptyHint(
				resources.getString(R.string.portfolio_payouts_empty)
			)

			emptyView.getEmptyIconView()
				.setImageResource(R.drawable.list_empty_dividents)

			emptyView.getEmptyIconView().setTintColor(
				ContextCompat.getColor(
					requireContext(),
					R.color.empty_icon_tint
				)
			)
		}
	}

	private fun setupRecycler() {
		with(binding) {
			recycler.layoutManager = FixedLinearLayoutManager(requireContext())
			recycler.setChangeAnimationsEnabled(false)
			recycler.adapter = adapter
			// Logs the payouts scroll event when the list's scroll depth reaches the 0.75
			// threshold.
			recycler.addScrollDepthListener(0.75f) {
				recycler.getAnalyticsProvider().logEvent(
					BillingEvent.Payouts__Scroll_content
				)
			}
		}
	}

	private fun showItems(items: List<*>) {
		// Only the AdResult instances in the list are passed to the adapter.
		adapter.setItems(items.filterIsInstance<AdResult>())

		with(binding.emptyView) {
			// The empty view shows only when the incoming list is empty and loadView is not
			// visible. For example, an empty list arriving while loadView is VISIBLE leaves the
			// empty view gone.
			setVisibleOrGone(
				items.isEmpty() && binding.loadView.visibility != View.VISIBLE
			)
		}
	}

	override fun onHiddenChanged(hidden: Boolean) {
		super.onHiddenChanged(hidden)

		// This mirrors onPause and onResume, so a tab that is hidden without being paused also
		// releases its navigators.
		if (hidden) {
			navigatorsHolder.detach(this)
		} else {
			navigatorsHolder.attach(this)
		}
	}

	private fun updateLoading(loading: Boolean) {
		// With no items yet and loading true, the full-screen loadView appears and the progress
		// bar is gone. With items already shown and loading true, loadView is gone and only the
		// progress bar appears over the list.
		when (adapter.getItems().isEmpty()) {
			true -> {
				binding.loadView.setVisibleOrGone(loading)

				binding.appProgressBar.gone()
			}

			false -> {
				binding.loadView.gone()

				binding.appProgressBar.setVisibleOrGone(loading)
			}
		}
	}

	override fun showError(error: Throwable) {
		// Errors that arrive while no view exists are dropped.
		view?.let { ErrorHandler.showError(it, error) }
	}

	override fun showFields(fields: List<*>) {
		collectJob?.cancel()
		// A newer update replaces a pending one; items are shown after a short delay
		collectJob = viewLifecycleOwner.lifecycleScope.launchWhenStarted {
			delay(timeMillis = 250L)
			showItems(fields)
		}
	}

	override fun showLoading(loading: Boolean) {
		updateLoading(loading)
	}

	override fun onActionSelected(
		tag: String?,
		action: ActionItem
	) {
		// Forwards the bottom sheet choice, together with the tag that identifies which sheet sent
		// it.
		viewModel.onActionSelected(
			tag,
			action
		)
	}

	override fun onPause() {
		super.onPause()
		// Detaching on pause and attaching on resume keeps the navigators attached only while this
		// tab is in front.
		navigatorsHolder.detach(this)
	}

	override fun onResume() {
		super.onResume()
		// Hides the activity's floating action button every time this tab resumes.
		findFloatingActionButton()?.hide()
		logScreenView(
			activity,
			"PortfolioDetails_Payouts"
		)
		navigatorsHolder.attach(this)
	}


	override fun onViewCreated(
		view: View,
		savedInstanceState: Bundle?
	) {
		super.onViewCreated(view, savedInstanceState)
		setupRecycler()
		setupEmptyView()
		// Runs after the recycler and empty view are ready to display results.
		viewModel.loadPayouts(portfolioId)
	}

	companion object {

		fun newInstance(
			portfolioId: String
		): PortfolioDetailsTabFragment {
			return PortfolioDetailsTabFragment().apply {
				// The id is stored right after construction, before the fragment is attached or
				// its view is created.
				this.portfolioId = portfolioId
			}
		}

	}
}
