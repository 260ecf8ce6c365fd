/*
 * Hosts a bottom navigation bar whose five items each swap a new tab screen into this fragment's
 * child container, with a dashboard shown first when no child exists yet. The search and settings
 * buttons do not navigate here; they call the host activity through the SearchNavigator and
 * Reloadable references captured in onAttach, which runs before onViewCreated sets the listeners.
 * On a fresh start, with no saved state, it also asks whatsNewController whether to show its
 * content.
 */
package com.velleto.galvaro.screens.main.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import base.BaseFragment
import app.base.SearchNavigator
import app.settings.Reloadable
import app.whatsnew.WhatsNewController
import com.velleto.galvaro.databinding.FragmentMainBinding
import app.dashboard.DashboardFragment
import app.markets.MarketsTabHostFragment
import app.newstabs.NewsTabHostFragment
import app.notes.NoteNavigationTabFragment
import app.portfolios.PortfolioListFragment
import top.investfolio.app.R
import by.kirich1409.viewbindingdelegate.viewBinding
import javax.inject.Inject

class MainFragment : BaseFragment() {

    override val layoutId = R.layout.fragment_main
    private lateinit var searchNavigation: SearchNavigator
    private lateinit var settingsNavigator: Reloadable
    /**
     * Read in onViewCreated, so it must be injected before the view is created.
     */
    @Inject
    lateinit var whatsNewController: WhatsNewController

    private val binding by viewBinding(FragmentMainBinding::bind)

    /**
     * Always returns true, so the navigation bar marks the tapped item as selected even for an id
     * that matches no branch. Reselecting a tab builds a fresh instance through create() instead
     * of reusing the shown one.
     */
    private fun selectTab(itemId: Int): Boolean {
        when (itemId) {
            R.id.menu_news ->
                replaceChildFragment(
                    NewsTabHostFragment.create(),
                    "NewsTabHostFragment"
                )
            R.id.menu_markets ->
                replaceChildFragment(
                    MarketsTabHostFragment.create(),
                    "MarketsTabHostFragment"
                )
            R.id.menu_notes ->
                replaceChildFragment(
                    NoteNavigationTabFragment.create(),
                    "NoteNavigationTabFragment"
                )
            R.id.menu_dashboard ->
                replaceChildFragment(
                    DashboardFragment.create(),
                    "DashboardFragment"
                )
            R.id.menu_portfolios ->
                replaceChildFragment(
                    PortfolioListFragment.create(),
                    "PortfolioListFragment"
                )
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            mainNavigation.setOnItemSelectedListener {
                selectTab(it.itemId)
            }

            navigateSearch.setOnClickListener {
                searchNavigation.gotoSearch(mainToolbarSearchIcon)
            }
            settingsButton.setOnClickListener {
                // Clears this fragment's exit transition so it leaves without its own animation
                // when the activity swaps in the settings screen.
                setExitTransition(null)
                settingsNavigator.reload()
            }
        }
        // After recreation the child fragment manager restores the last shown tab, so the
        // dashboard is added only when there are no children. Unlike tab switches, this call
        // passes false as the third argument.
        if (childFragmentManager.fragments.isEmpty()) {
            replaceChildFragment(
                DashboardFragment.create(),
                "DashboardFragment",
                false
            )
        }
        // savedInstanceState is null only on first creation, so the check is skipped after a
        // rotation or process restore.
        if (savedInstanceState == null) {
            whatsNewController.showIfNeeded(activity as AppCompatActivity, childFragmentManager)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both casts throw ClassCastException unless the host implements SearchNavigator and
        // Reloadable. They run in onAttach, so the click listeners set in onViewCreated always
        // find them set.
        searchNavigation = context as SearchNavigator
        settingsNavigator = context as Reloadable
    }

    companion object {
        fun create(): MainFragment {
            return MainFragment()
        }
    }
}
