/*
 * Hosts the tabbed detail screen for one ticker: the toolbar shows its name and symbol with
 * dashboard and favourite actions, and the pager tabs are titled from TickerTabsAdapter.TTab. User
 * actions from the menu, the group picker and the text bottom sheet go to TickerTabHostPresenter
 * together with the ticker. Results come back through onCustomEvent, which swaps menu icons and
 * titles, or through onError. The menu helper listener is registered in onViewCreated and removed
 * in onDestroyView, so the two calls stay paired.
 */
package ticker.ui

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import analytics.getAnalyticsProvider
import app.base.ErrorHandler
import app.datepicker.nonNullBundleDelegate
import app.screens.BaseScreenFragment
import app.ui.bottomsheet.EditTextBottomSheet
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import databinding.FragmentTickerTabHostBinding
import databinding.MergeAppbarWithTabsBinding
import events.BillingEvent
import groups.TickerGroup
import groups.picker.GroupPicker
import javax.inject.Inject
import menu.MenuHelper
import ticker.presentation.DashboardState
import ticker.presentation.FavoriteState
import ticker.presentation.TickerTabHostPresenter
import ticker.Ticker
import tickerscreen.TickerNavigator
import ticker.tabs.TickerTabsAdapter
import top.investfolio.app.R
import viewmodel.ViewModelFactory

class TickerTabHostFragment : BaseScreenFragment(R.layout.fragment_ticker_tab_host),
    TickerTabHost, GroupPicker.GroupListener, EditTextBottomSheet.Callback {

    override val menuId: Int
        get() = R.id.menu_dashboard

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var tickerNavigator: TickerNavigator

    private var ticker by nonNullBundleDelegate<Ticker>()

    /**
     * Both bindings wrap the same root view; the merge binding reaches the toolbar and tabs that
     * the layout includes.
     */
    private val binding by viewBinding { FragmentTickerTabHostBinding.bind(requireView()) }
    private val mergeAppbarBinding by viewBinding { MergeAppbarWithTabsBinding.bind(requireView()) }

    /**
     * Lazy because viewModelFactory is only injected after construction; ViewModelProvider returns
     * the same presenter across configuration changes.
     */
    private val presenterLazy = lazy {
        ViewModelProvider(this, viewModelFactory).get(TickerTabHostPresenter::class.java)
    }

    private val menuHelperLazy = lazy {
        MenuHelper(tickerNavigator)
    }

    override val presenter: TickerTabHostPresenter
        get() = presenterLazy.value

    private val menuHelper: MenuHelper
        get() = menuHelperLazy.value

    companion object {
        fun newInstance(ticker: Ticker) = TickerTabHostFragment().apply { this.ticker = ticker }
    }

    /**
     * The toolbar menu is inflated before loadTicker, so the favourite and dashboard items exist
     * when presenter state arrives to update them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        menuHelper.setListener(this)
        setupToolbar()
        setupTabs()
        presenter.loadTicker(ticker)
    }

    private fun setupToolbar() {
        getToolbar().apply {
            title = ticker.name()
            subtitle = ticker.symbol()
            inflateMenu(R.menu.menu_ticker_details)
            setNavigationIcon(R.drawable.ic_back_arrow_24dp)
            setOnMenuItemClickListener { onMenuItemClick(it) }
            setNavigationOnClickListener { onNavigationClick(it) }
        }
    }

    /**
     * Every branch returns true, so each click counts as handled; the analytics event is tracked
     * only while the fragment is attached to an activity.
     */
    private fun onMenuItemClick(item: MenuItem) = when (item.itemId) {
        R.id.menu_dashboard -> {
            // analytics
            activity?.also {
                it.getAnalyticsProvider()?.track(BillingEvent.Ticker__Click_on_dashboard)
            }
            presenter.addToDashboard(ticker); true
        }
        R.id.menu_favorite -> {
            // analytics
            activity?.also {
                it.getAnalyticsProvider()?.track(BillingEvent.Ticker__Click_on_Favorite)
            }
            presenter.addToFavorites(ticker); true
        }
        else -> true
    }

    private fun onNavigationClick(view: View) {
        navigator.goBack()
    }

    private fun setupTabs() {
        binding.pager.adapter = TickerTabsAdapter(this, ticker)
        // The mediator calls configureTab once for each pager position to label that tab.
        TabLayoutMediator(mergeAppbarBinding.tabs, binding.pager) { tab, position ->
            configureTab(tab, position)
        }.attach()
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
        // The position indexes straight into TTab.values(), so the adapter must not report more
        // pages than there are TTab entries; position 0 takes the first entry's title.
        tab.setText(TickerTabsAdapter.TTab.values()[position].title)
    }

    /**
     * true selects the filled icon and the remove title, false the outline icon and the add title;
     * findItem needs the menu inflated in setupToolbar.
     */
    private fun updateFavoriteMenu(isFavorite: Boolean) {
        mergeAppbarBinding.toolbar.menu.findItem(R.id.menu_favorite).apply {
            setIcon(if (isFavorite) R.drawable.ic_fav_24_dp else R.drawable.ic_not_fav_24_dp)
            setTitle(if (isFavorite) R.string.ticker_details_menu_favorite_remove else R.string.ticker_details_menu_favorite_add)
        }
    }

    private fun updateDashboardMenu(isDashboard: Boolean) {
        mergeAppbarBinding.toolbar.menu.findItem(R.id.menu_dashboard).apply {
            setIcon(if (isDashboard) R.drawable.ic_dashboard_24_dp else R.drawable.ic_dashboard_outline_24dp)
            setTitle(if (isDashboard) R.string.ticker_details_menu_dashboard_remove else R.string.ticker_details_menu_dashboard_add)
        }
    }

    /**
     * Any other event type is ignored here.
     */
    override fun onCustomEvent(custom: Any) {
        when (custom) {
            is FavoriteState -> updateFavoriteMenu(custom.value)
            is DashboardState -> updateDashboardMenu(custom.value)
        }
    }

    /**
     * Errors that arrive after the view is destroyed are dropped rather than shown.
     */
    override fun onError(error: Throwable) {
        view?.also { ErrorHandler.showError(it, error) }
    }

    override fun onGroupAdd(group: TickerGroup) {
        presenter.addToGroup(ticker, group)
    }

    /**
     * Only the group is passed on, unlike onGroupAdd, which also sends the ticker.
     */
    override fun onGroupRemove(group: TickerGroup) {
        presenter.removeFromGroup(group)
    }

    /**
     * requestCode is passed through unchanged, even when it is null.
     */
    override fun onTextEntered(requestCode: String?, text: String) {
        presenter.updateGroupName(ticker, requestCode, text)
    }

    override fun releaseResources() {
        presenter.release()
    }

    /**
     * Undoes the setListener call made in onViewCreated, so the helper holds no listener for a
     * destroyed view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        menuHelper.removeListener(this)
    }

    override fun getToolbar(): Toolbar = mergeAppbarBinding.toolbar
}
