/*
 * Checks the names and properties that Amplitude and Firebase receive from the app's trackers for
 * screens, ad revenue and billing events. Amplitude's events are caught by a destination plugin
 * added to the tracker's client. Firebase's events are read back from what it logs under the FA
 * tag.
 */
package analytics

import android.app.Activity
import android.os.Looper
import androidx.core.os.bundleOf
import app.analytics.AmplitudeAnalytics
import app.analytics.FirebaseTracker
import com.amplitude.android.Amplitude
import com.amplitude.core.events.BaseEvent
import com.amplitude.core.platform.DestinationPlugin
import events.BillingEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class TrackersTest {
    private val context = RuntimeEnvironment.getApplication()
    private val activity = Robolectric.buildActivity(Activity::class.java).get()
    private val revenue = AnalyticsEvent("applovin", "unit-1", "NATIVE", "AppLovin", 0.25, "USD")

    @Test
    fun amplitudeGetsScreensRevenueAndEventsWithTextProperties() {
        val tracker = AmplitudeAnalytics(context)
        val received = CopyOnWriteArrayList<BaseEvent>()
        // The client sits behind a private lazy field. Reading its value creates the Amplitude
        // instance that the plugin joins, before any event is tracked.
        val client = AmplitudeAnalytics::class.java.getDeclaredField("client").apply { isAccessible = true }
        ((client.get(tracker) as Lazy<*>).value as Amplitude).add(object : DestinationPlugin() {
            override fun track(payload: BaseEvent) = payload.also { received += it }
        })
        tracker.trackScreen(activity, "Portfolio")
        tracker.track(revenue)
        tracker.track(BillingEvent.Settings__Theme_selected, bundleOf("mode" to 2, "name" to null))
        tracker.trackEvent(BillingEvent.Settings__Rate_clicked, 5)
        // Amplitude's own session events are filtered out, so only the four tracked calls are
        // compared.
        val sent = { received.filter { !it.eventType.startsWith("session_") } }
        // Amplitude delivers on its own threads, so the test polls up to 100 times, 50 ms apart,
        // idling the main looper each time, until four events have arrived.
        repeat(100) { if (sent().size < 4) Thread.sleep(50).also { shadowOf(Looper.getMainLooper()).idle() } }
        // A double underscore in a name becomes a dash and single underscores become spaces. Every
        // property value turns into text, null included, and the plain number passed to trackEvent
        // arrives as type.
        assertEquals(
            listOf(
                "Screen: Portfolio" to null,
                "AD_IMPRESSION" to mapOf("source" to "AppLovin", "format" to "NATIVE", "unit" to "unit-1", "value" to 0.25),
                "Settings - Theme selected" to mapOf("mode" to "2", "name" to "null"),
                "Settings - Rate clicked" to mapOf("type" to "5"),
            ),
            sent().map { it.eventType to it.eventProperties },
        )
    }

    @Test
    fun firebaseGetsEventNamesWithoutSpacesAndAllRevenueFields() {
        val tracker = FirebaseTracker(context)
        tracker.track(BillingEvent.Settings__Rate_clicked)
        tracker.trackScreen(activity, "Portfolio")
        tracker.track(revenue)
        // For Firebase, the double underscore is folded into one underscore instead of a dash, and
        // the revenue event carries all six ad fields.
        assertEquals(
            listOf(
                "Logging event: name=Settings_Rate_clicked, params={}",
                "Logging event: name=screen_view, params={screen_class=Portfolio, screen_name=Portfolio}",
                "Logging event: name=ad_impression, params={ad_format=NATIVE, ad_platform=applovin, ad_source=AppLovin, " +
                    "ad_unit_name=unit-1, currency=USD, value=0.25}",
            ),
            ShadowLog.getLogsForTag("FA").map { it.msg },
        )
    }
}
