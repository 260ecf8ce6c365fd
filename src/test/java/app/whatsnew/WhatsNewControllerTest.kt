/*
 * Tests the onboarding dialog shown at app start: the first-run pager, the what's-new pager after
 * an update, and the ad request that follows each. Each launch clears WhatsNewController's static
 * "shown" flag so that startApp behaves like a new start. It then idles the main looper and finds
 * the dialog by its "OnBoardingDialog" tag on the main screen. Preferences written in one launch
 * are read by the next, which decides whether a second launch shows anything. Ad requests are
 * counted through shown AlertDialogs, and tracked events are compared in the order they were sent.
 */
package app.whatsnew

import android.app.AlertDialog
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import app.onboarding.OnBoardingDialog
import app.whatsnew.prefs.WhatsNewPrefs
import launcher.screen
import launcher.startApp
import launcher.trackedEvents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import top.investfolio.app.R
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WhatsNewControllerTest {
    private val prefs = WhatsNewPrefs(RuntimeEnvironment.getApplication())

    /** The ad loads asked for so far: each first gathers consent, and its form shows while consent is unanswered. */
    private val adLoads get() = ShadowDialog.getShownDialogs().count { it is AlertDialog }

    /** What the onboarding tracked: the startup report aside. */
    private fun onboardingEvents() = trackedEvents().filterNot { it.startsWith("Splash_Meta") }

    /**
     * Advances the main looper by one second, running the posted work, so clicks and fragment
     * transactions have settled before the assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** One start of the app: a new process, its main activity and main screen; the dialog that shows, if any. */
    private fun launch(): OnBoardingDialog? {
        // The field is set with a null receiver, so it is static. Without resetting it, a later
        // launch in the same test would not count as a new start.
        WhatsNewController::class.java.getDeclaredField("shown").apply { isAccessible = true }.setBoolean(null, false)
        val main = startApp().screen()!!
        idle()
        return main.childFragmentManager.findFragmentByTag("OnBoardingDialog") as OnBoardingDialog?
    }

    private fun OnBoardingDialog.button(id: Int) = requireView().findViewById<TextView>(id)

    private fun OnBoardingDialog.click(id: Int) {
        button(id).performClick()
        idle()
    }

    /** The texts shown on the pager's current page. */
    private fun OnBoardingDialog.pageTexts(): List<String> {
        val position = requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem
        // FragmentStateAdapter tags each page fragment "f" plus its item id, which equals the
        // position unless the adapter overrides item ids.
        val page = childFragmentManager.findFragmentByTag("f$position")!!.requireView() as ViewGroup
        // Only visible TextViews are kept, in child order.
        return page.children.filterIsInstance<TextView>().filter { it.isVisible }.map { it.text.toString() }.toList()
    }

    @Test
    fun firstStartShowsThePagerOnceThenAsksForAnAd() {
        val dialog = launch()!!
        assertTrue(dialog.requireDialog().isShowing)
        assertEquals(listOf("Welcome", "Track your investment portfolios in one place."), dialog.pageTexts())
        assertEquals("Next", dialog.button(R.id.btnNext).text.toString())
        assertTrue(dialog.button(R.id.btnSkip).isVisible)
        // The ad count goes from 0 while the pager is open, to 1 after Finish, to 2 on the second
        // launch, which shows no dialog.
        assertEquals("no ad while the pager is open", 0, adLoads)

        dialog.click(R.id.btnNext)
        assertEquals(listOf("Full access", "Full access opens every feature of the app."), dialog.pageTexts())
        assertEquals("Finish", dialog.button(R.id.btnNext).text.toString())
        assertFalse("no skip on the last page", dialog.button(R.id.btnSkip).isVisible)

        dialog.click(R.id.btnNext)
        assertFalse(dialog.isAdded)
        assertEquals(1, adLoads)
        val next = "Onboarding_Click_on_next, params={}"
        // The expected events are one screen_view for FirstRun, then one next event for each press
        // of btnNext, including the press on Finish.
        assertEquals(listOf("screen_view, params={screen_class=FirstRun, screen_name=FirstRun}", next, next), onboardingEvents())

        assertNull("seen once, not shown again", launch())
        assertEquals(2, adLoads)
    }

    @Test
    fun whatsNewShowsOnlyAfterAnUpdateFromAnOlderVersion() {
        // A stored version equal to 2004000 shows nothing. The lower 2003000, with the config
        // version cleared, shows the what's-new pager.
        prefs.lastSeenAppVersion = 2004000
        assertNull(launch())

        prefs.lastSeenAppVersion = 2003000
        prefs.lastSeenConfigVersion = null
        val dialog = launch()!!
        assertEquals(listOf("What's new", "New in this version", "See what has changed in this version."), dialog.pageTexts())
        // Skip closes the dialog from its first page and is tracked as one skip event. The count
        // of 2 is one ad for the launch with no dialog and one after the skip.
        dialog.click(R.id.btnSkip)
        assertFalse(dialog.isAdded)
        assertEquals(listOf("screen_view, params={screen_class=WhatsNew, screen_name=WhatsNew}", "Onboarding_Click_on_skip, params={}"), onboardingEvents())
        assertEquals(2, adLoads)
    }
}
