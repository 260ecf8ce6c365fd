package app.whatsnew

import ads.proxy
import analytics.Analytics
import analytics.AnalyticsProvider
import analytics.CrashReporter
import android.app.Application
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import app.OnboardingFlow
import app.ads.NativeAdLoader
import app.onboarding.OnBoardingDialog
import app.whatsnew.prefs.WhatsNewPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import top.investfolio.app.R
import java.time.Duration

/** An application whose analytics keeps the screens and events it is given, in order. */
class OnboardingTestApp : Application(), AnalyticsProvider {
    val tracked = mutableListOf<String>()

    override fun analytics(): Analytics = proxy { _, args ->
        tracked += args.last().toString()
        null
    }

    override fun tracker() = CrashReporter()
}

@RunWith(RobolectricTestRunner::class)
@Config(application = OnboardingTestApp::class)
class WhatsNewControllerTest {
    private val app = RuntimeEnvironment.getApplication() as OnboardingTestApp
    private val prefs = WhatsNewPrefs(app)
    private var adLoads = 0
    private val adLoader = object : NativeAdLoader {
        override suspend fun loadAd(context: AppCompatActivity) {
            adLoads++
        }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /** One start of the app: a new process, its main activity, and the check the main screen makes; the dialog shown, if any. */
    private fun launch(): OnBoardingDialog? {
        WhatsNewController::class.java.getDeclaredField("shown").apply { isAccessible = true }.setBoolean(null, false)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        WhatsNewController(app, prefs, { OnboardingFlow(app) }, adLoader).showIfNeeded(activity, activity.supportFragmentManager)
        idle()
        return activity.supportFragmentManager.findFragmentByTag("OnBoardingDialog") as OnBoardingDialog?
    }

    private fun OnBoardingDialog.button(id: Int) = requireView().findViewById<TextView>(id)

    private fun OnBoardingDialog.click(id: Int) {
        button(id).performClick()
        idle()
    }

    /** The texts shown on the pager's current page. */
    private fun OnBoardingDialog.pageTexts(): List<String> {
        val position = requireView().findViewById<ViewPager2>(R.id.viewPager).currentItem
        val page = childFragmentManager.findFragmentByTag("f$position")!!.requireView() as ViewGroup
        return page.children.filterIsInstance<TextView>().filter { it.isVisible }.map { it.text.toString() }.toList()
    }

    @Test
    fun firstStartShowsThePagerOnceThenAsksForAnAd() {
        val dialog = launch()!!
        assertTrue(dialog.requireDialog().isShowing)
        assertEquals(listOf("Welcome", "Track your investment portfolios in one place."), dialog.pageTexts())
        assertEquals("Next", dialog.button(R.id.btnNext).text.toString())
        assertTrue(dialog.button(R.id.btnSkip).isVisible)
        assertEquals("no ad while the pager is open", 0, adLoads)

        dialog.click(R.id.btnNext)
        assertEquals(listOf("Full access", "Full access opens every feature of the app."), dialog.pageTexts())
        assertEquals("Finish", dialog.button(R.id.btnNext).text.toString())
        assertFalse("no skip on the last page", dialog.button(R.id.btnSkip).isVisible)

        dialog.click(R.id.btnNext)
        assertFalse(dialog.isAdded)
        assertEquals(1, adLoads)
        assertEquals(listOf("FirstRun", "Onboarding - Click on next", "Onboarding - Click on next"), app.tracked)

        assertNull("seen once, not shown again", launch())
        assertEquals(2, adLoads)
    }

    @Test
    fun whatsNewShowsOnlyAfterAnUpdateFromAnOlderVersion() {
        prefs.lastSeenAppVersion = 2004000
        assertNull(launch())

        prefs.lastSeenAppVersion = 2003000
        prefs.lastSeenConfigVersion = null
        val dialog = launch()!!
        assertEquals(listOf("What's new", "New in this version", "See what has changed in this version."), dialog.pageTexts())
        dialog.click(R.id.btnSkip)
        assertFalse(dialog.isAdded)
        assertEquals(listOf("WhatsNew", "Onboarding - Click on skip"), app.tracked)
        assertEquals(2, adLoads)
    }
}
