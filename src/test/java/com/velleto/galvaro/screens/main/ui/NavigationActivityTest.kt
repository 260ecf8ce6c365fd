/*
 * Drives the main activity under Robolectric to check its navigation. The bottom bar swaps the
 * page inside MainFragment's child container. The settings button and an opened ticker replace
 * MainFragment in the activity's navigationContainer, and back unwinds these before the activity
 * finishes. After each action the tests call idle() to flush the paused main looper, because
 * fragment transactions and clicks only take effect once queued messages run.
 */
package com.velleto.galvaro.screens.main.ui

import android.os.Looper
import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import app.dashboard.DashboardFragment
import app.markets.MarketsTabHostFragment
import app.newstabs.NewsTabHostFragment
import app.notes.NoteNavigationTabFragment
import app.portfolios.PortfolioListFragment
import app.settings.SettingsFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velleto.galvaro.markets.data.type.Market
import currency.Currency
import launcher.startApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import options.ProviderType
import org.robolectric.Shadows.shadowOf
import ticker.Ticker
import ticker.ui.TickerTabHostFragment
import top.investfolio.app.R

@RunWith(RobolectricTestRunner::class)
class NavigationActivityTest {
    /**
     * JUnit builds one instance per test method, so each test gets its own freshly started
     * activity and no screen state carries over.
     */
    private val activity = startApp()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The top-level screen is normally MainFragment, or whatever was pushed over it, such as
     * settings or a ticker.
     */
    private fun screen(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.navigationContainer)

    @Test
    fun startsOnTheDashboardAndOpensEachTabAndTheSettings() {
        val main = screen() as MainFragment
        val tabs = main.requireView().findViewById<BottomNavigationView>(R.id.mainNavigation)
        // This is a lambda rather than a value because each tab switch replaces the child
        // fragment, so the page must be looked up again every time.
        val page = { main.childFragmentManager.findFragmentById(R.id.fragmentHostContainer) }
        assertEquals(R.id.menu_dashboard, tabs.selectedItemId)
        assertTrue(page() is DashboardFragment)
        // mapOf keeps insertion order. The dashboard comes last, so the loop also checks that
        // returning to the first tab brings its page back.
        mapOf(
            R.id.menu_news to NewsTabHostFragment::class.java, R.id.menu_markets to MarketsTabHostFragment::class.java,
            R.id.menu_notes to NoteNavigationTabFragment::class.java, R.id.menu_portfolios to PortfolioListFragment::class.java,
            R.id.menu_dashboard to DashboardFragment::class.java,
        ).forEach { (tab, pageClass) ->
            tabs.selectedItemId = tab
            idle()
            assertEquals(pageClass, page()?.javaClass)
        }
        main.requireView().findViewById<View>(R.id.settingsButton).performClick()
        idle()
        assertTrue(screen() is SettingsFragment)
    }

    @Test
    fun backLeavesTheOpenScreenBeforeTheApp() {
        activity.reload()
        idle()
        // The first back must leave MainFragment on top without finishing. Only the second back,
        // with nothing left over MainFragment, finishes the activity.
        activity.onBackPressed()
        idle()
        assertTrue(screen() is MainFragment)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun openingATickerShowsItsScreenUntilBack() {
        // The first two Ticker arguments are the ones the toolbar shows, as subtitle and title, as
        // checked just below.
        activity.tickerNavigator.openTicker(Ticker("AAPL", "Apple Inc.", ProviderType.YAHOO, Currency.USD, 228.4f, 0, 0f, Market.STOCK, 2, null, 0))
        idle()
        val toolbar = (screen() as TickerTabHostFragment).getToolbar()
        assertEquals("Apple Inc.", toolbar.title)
        assertEquals("AAPL", toolbar.subtitle)
        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }.performClick()
        // The click on the toolbar's first ImageButton child pops the ticker screen once idling
        // runs the queued work, leaving MainFragment on top.
        idle()
        assertTrue(screen() is MainFragment)
    }
}
