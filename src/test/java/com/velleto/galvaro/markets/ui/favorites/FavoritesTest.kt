/*
 * UI tests of starring a ticker into favorite groups, run through an app started by Robolectric.
 * Each test opens a ticker screen and triggers the toolbar star's menu action to show the group
 * picker. Groups are named in a text bottom sheet. The star item's title tells whether the ticker
 * is a favorite. Sheets and repository writes settle later, so every check polls with waitFor.
 * favorites() leaves the ticker screen and walks to the first page of the markets tab, whose view
 * model holds the header and ticker rows.
 */
package com.velleto.galvaro.markets.ui.favorites

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.currencypairs.TickerListRepo
import app.ui.bottomsheet.EditTextBottomSheet
import com.velleto.galvaro.markets.ui.favorites.data.FavoritesRepository
import groups.picker.GroupPicker
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.markets.MarketsTabHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.velleto.galvaro.markets.data.type.Market
import com.velleto.galvaro.screens.main.ui.MainFragment
import currency.Currency
import fields.HeaderField
import fields.TickerField
import feature.market.MarketTab
import kotlinx.coroutines.runBlocking
import launcher.screen
import launcher.startApp
import launcher.waitFor
import options.ProviderType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ticker.Ticker
import ticker.ui.TickerTabHostFragment
import top.investfolio.app.R

@RunWith(RobolectricTestRunner::class)
class FavoritesTest {
    /**
     * startApp runs while the test instance is constructed, so each test gets its own activity.
     */
    private val activity = startApp()
    private val apple = Ticker("AAPL", "Apple Inc.", ProviderType.YAHOO, Currency.USD, 228.4f, 0, 0f, Market.STOCK, 2, null, 0)

    private fun screen() = activity.screen() as TickerTabHostFragment

    private fun star(): String = screen().getToolbar().menu.findItem(R.id.menu_favorite).title.toString()

    /** The sheet over the ticker's screen that [test] tells, once shown. */
    private fun sheet(test: (Fragment) -> Boolean): ViewGroup {
        lateinit var view: View
        // Stores the first matching fragment's view once it exists; waitFor returns only after the
        // lambda has assigned view.
        waitFor { screen().childFragmentManager.fragments.firstOrNull(test)?.view?.also { view = it } != null }
        return view as ViewGroup
    }

    /** The star's group picker, once shown. */
    private fun picker() = sheet { it is GroupPicker.Sheet && it.isAdded }.let { rows -> (0 until rows.childCount).map(rows::getChildAt) }

    /** Types [name] into the group-name sheet and confirms it. */
    private fun enterName(name: String) {
        sheet { it is EditTextBottomSheet && it.isAdded }.run {
            findViewById<EditText>(R.id.editText).setText(name)
            findViewById<View>(R.id.editTextBottomSheetConfirmButton).performClick()
        }
        // Waits until the sheet is gone, so the next starPicker call finds a new picker.
        waitFor { screen().childFragmentManager.fragments.none { it is EditTextBottomSheet } }
    }

    private fun starPicker(): List<View> {
        // Triggers the star's menu action as a tap on it would.
        screen().getToolbar().menu.performIdentifierAction(R.id.menu_favorite, 0)
        return picker()
    }

    /**
     * The nullable lookup skips rows without a groupName view, such as the last row that opens the
     * name sheet.
     */
    private fun List<View>.group(name: String) = first { it.findViewById<TextView?>(R.id.groupName)?.text == name }

    private fun favorites(): FavoritesViewModel {
        // Back returns from the ticker screen to MainFragment, and then the markets tab is
        // selected.
        activity.onBackPressed()
        waitFor { activity.screen() is MainFragment }
        val main = activity.screen() as MainFragment
        main.requireView().findViewById<BottomNavigationView>(R.id.mainNavigation).selectedItemId = R.id.menu_markets
        lateinit var page: MarketTab
        waitFor {
            // "f0" is the tag of the first page in the tab host's pager.
            val host = main.childFragmentManager.findFragmentById(R.id.fragmentHostContainer) as? MarketsTabHostFragment
            (host?.childFragmentManager?.findFragmentByTag("f0") as? MarketTab)?.also { page = it } != null
        }
        return page.viewModel as FavoritesViewModel
    }

    @Test
    fun aStarredTickerShowsUnderItsGroupWhichCanBeRenamedAndFolded() {
        activity.tickerNavigator.openTicker(apple)
        waitFor { activity.screen() is TickerTabHostFragment && star() == "Add to favorites" }
        // The picker's last row opens the name sheet, and entering "Tech" creates the group with
        // the ticker starred into it.
        starPicker().last().performClick()
        enterName("Tech")
        waitFor { star() == "Remove from favorites" }
        starPicker().group("Tech").findViewById<TextView>(R.id.groupName).performClick()
        // An empty name must leave the group as "Tech", since the next step finds it by that name.
        enterName("")
        starPicker().group("Tech").findViewById<TextView>(R.id.groupName).performClick()
        enterName("Big tech")
        // Reads the groups from a new FavoritesRepository until the renamed group is the only one.
        waitFor { runBlocking { FavoritesRepository(TickerListRepo()).groups() }.map { it.first.name } == listOf("Big tech") }
        val page = favorites()
        // The rows are the group header, compared by its title, followed by the ticker.
        waitFor { page.rows.value.map { (it as? HeaderField)?.title ?: it } == listOf("Big tech", TickerField(apple)) }
        // Clicking the header folds the group, which leaves the header as the only row.
        page.onHeaderClick(page.rows.value.first() as HeaderField)
        waitFor { page.rows.value.singleOrNull() is HeaderField }
    }

    @Test
    fun untickingTheLastGroupMakesTheTickerNoFavourite() {
        activity.tickerNavigator.openTicker(apple)
        waitFor { activity.screen() is TickerTabHostFragment && star() == "Add to favorites" }
        // Calls the text callback directly with a null sheet, skipping the UI, to create "Tech"
        // and star the ticker into it.
        screen().onTextEntered(null, "Tech")
        waitFor { star() == "Remove from favorites" }
        // Unticking the only group's checkbox takes the ticker out of favorites, which the star's
        // title then shows.
        starPicker().group("Tech").findViewById<CheckBox>(R.id.groupChosen).performClick()
        waitFor { star() == "Add to favorites" }
    }
}
