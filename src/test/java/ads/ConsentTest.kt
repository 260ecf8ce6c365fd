/*
 * Checks the consent form that comes before native ads: a non-paying user sees it once, its answer
 * reaches AppLovin's privacy settings, and a subscriber is not asked. Each call to loadAd builds a
 * new cache and a new ConsentManager, so whatever carries over from one load to the next is kept
 * outside those instances.
 */
package ads

import ads.applovin.nativecache.ApplovinNativeAdCache
import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.applovin.sdk.AppLovinPrivacySettings
import consent.ConsentManager
import di.RemoteConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class ConsentTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Idling the main looper after the load lets posted work, such as showing the form, run before
     * the test looks at the dialogs.
     */
    private fun loadAd(paid: Boolean) {
        val ads = ApplovinNativeAdCache(revenueLog(mutableListOf()), ConsentManager(subscriptions(paid)), RemoteConfig(), subscriptions(paid))
        runBlocking { ads.loadAd(activity) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun consentFormComesBeforeTheFirstAdAndItsAnswerReachesAppLovin() {
        loadAd(paid = false)
        val form = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        assertTrue(form.isShowing)
        assertFalse(AppLovinPrivacySettings.hasUserConsent(activity))
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity))

        // A second load with a fresh cache still counts only one shown dialog, so the answer
        // outlives the ConsentManager that took it.
        loadAd(paid = false)
        assertEquals("an answered form is not shown again", 1, ShadowAlertDialog.getShownDialogs().size)
    }

    @Test
    fun subscribersAreNotAskedForConsent() {
        loadAd(paid = true)
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertFalse(AppLovinPrivacySettings.hasUserConsent(activity))
    }
}
