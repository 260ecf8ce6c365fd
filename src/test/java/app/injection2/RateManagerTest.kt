/*
 * Tests the rate manager that RateManagerFactory builds, using the real preferences file it writes
 * to, a real navigator and a Robolectric activity. The tests check that a reaction is saved with
 * its time and that like and dislike clear the disliked state. They also check that a dislike
 * moves a counter back by the remote config interval, and that the neutral choice opens the Play
 * Store listing only when the navigator has an activity.
 */
package app.injection2

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.common.models.ReactionController.ReactionState
import app.navigation.NavigatorFactory
import di.RemoteConfig
import javax.inject.Provider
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RateManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Opened directly so the tests can read the keys the manager writes: rate, lastRate and
     * counter.
     */
    private val store = context.getSharedPreferences("rate_controller03", Context.MODE_PRIVATE)
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val navigator = NavigatorFactory.createNavigator()

    private fun rateManager(config: RemoteConfig = RemoteConfig()) =
        RateManagerFactory.create(Provider { context }, Provider { config }, Provider { navigator }).get()

    @Test
    fun reactionIsStoredAndNeutralOpensThePlayListing() {
        navigator.setActivity(activity)
        val rateManager = rateManager()
        val before = System.currentTimeMillis()
        rateManager.setReaction(ReactionState.LIKE)
        assertEquals("LIKE", store.getString("rate", null))
        // The stamp must fall between the time read before the call and the time read now, which
        // shows setReaction wrote it.
        assertTrue(store.getLong("lastRate", 0) in before..System.currentTimeMillis())
        assertTrue(rateManager.isDisliked)
        rateManager.like()
        assertFalse(rateManager.isDisliked)

        rateManager.markNeutral()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("play.google.com", opened.data?.host)
    }

    @Test
    fun dislikeBacksOffByTheIntervalReadOnceFromRemoteConfig() {
        val config = object : RemoteConfig() {
            override var rateInterval = 5_000L
        }
        val rateManager = rateManager(config)
        rateManager.setReaction(ReactionState.DISLIKE)
        rateManager.dislike()
        // With no counter stored before, one dislike leaves the negated interval: 5_000 in the
        // config gives -5_000.
        assertEquals(-5_000L, store.getLong("counter", 0))
        assertFalse(rateManager.isDisliked)
        config.rateInterval = 9_000L
        rateManager.dislike()
        // The second dislike leaves the stored counter at -5_000, even though the config now says
        // 9_000.
        assertEquals(-5_000L, store.getLong("counter", 0))
    }

    @Test
    fun playListingIsNotOpenedWithoutAnActivityAndAMissingStoreGivesAToast() {
        rateManager().markNeutral()
        assertNull(shadowOf(context).nextStartedActivity)

        navigator.setActivity(activity)
        // Makes Robolectric fail to resolve started activities, so markNeutral finds no store app
        // and shows its toast instead.
        shadowOf(context).checkActivities(true)
        rateManager().markNeutral()
        assertEquals("Couldn't find PlayStore on this device", ShadowToast.getTextOfLatestToast())
    }
}
