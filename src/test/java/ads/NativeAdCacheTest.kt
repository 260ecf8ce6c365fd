/*
 * Drives ApplovinNativeAdCache against TestLoader instead of AppLovin's servers. attach hands the
 * cache's own listener and revenue handler to the loader, and the tests push loaded ads, failures
 * and revenue through them. The assertions read how many loads the cache asked for, which ads it
 * destroyed, which ad each position holds and what revenue reached the log. Retries and follow-up
 * loads are posted, so they run only when the main looper is idled. Ad expiry goes by
 * ShadowSystemClock.
 */
package ads

import ads.applovin.nativecache.ApplovinNativeAdCache
import analytics.AnalyticsEvent
import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import app.ads.CardStyle
import app.ads.NativeAdDelegate
import app.ads.items.DefaultAd
import app.ads.items.V2Ad
import app.items.AdResult
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import consent.ConsentManager
import di.RemoteConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["ads.applovin.nativecache"])
class NativeAdCacheTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val revenue = mutableListOf<AnalyticsEvent>()

    private fun cache(paid: Boolean = false, config: RemoteConfig = RemoteConfig()) =
        ApplovinNativeAdCache(revenueLog(revenue), ConsentManager(subscriptions(paid)), config, subscriptions(paid))

    /**
     * Attaching starts the cache's first fill, and idling lets that request run, so a new loader
     * reports one load.
     */
    private fun boundLoader(cache: ApplovinNativeAdCache) = TestLoader(activity).also {
        cache.attach(it)
        idle()
    }

    private fun idle(time: Duration = Duration.ZERO) = shadowOf(Looper.getMainLooper()).idleFor(time)

    @Test
    fun boundCacheKeepsTwoAdsReadyPlacesThemInRowsAndReportsRevenue() {
        val cache = cache()
        val loader = boundLoader(cache)
        assertEquals(1, loader.loads)
        val first = maxAd("first network")
        val second = maxAd("second network")
        loader.listener.onNativeAdLoaded(null, first)
        idle()
        loader.listener.onNativeAdLoaded(null, second)
        idle()
        // After the first ad arrives the cache asks for another; after the second it stops with
        // two ready.
        assertEquals("a third ad is not loaded while two wait", 2, loader.loads)

        val slot = runBlocking { cache.getNativeAdField(0, CardStyle.ITEM) } as DefaultAd
        assertEquals("first", slot.placeId)
        val rows = ListDelegationAdapter<List<AdResult>>(NativeAdDelegate(cache, false), NativeAdDelegate(cache, true))
        // The first two rows get the two waiting ads; the third place has none left, so its main
        // view stays hidden.
        rows.items = listOf(slot, V2Ad(0, "second", CardStyle.CARD), DefaultAd(0, "third", CardStyle.CARD))
        val views = (0..2).map { position ->
            rows.createViewHolder(FrameLayout(activity), rows.getItemViewType(position))
                .also { rows.bindViewHolder(it, position) }.itemView as MaxNativeAdView
        }
        assertEquals(listOf(true, true, false), views.map { it.mainView.isVisible })
        assertSame("a place keeps its ad", first, cache.getAd(0, "first"))
        idle()
        // Handing an ad to a place leaves only one waiting, so the cache requests a replacement
        // once the looper runs.
        assertEquals("placing an ad loads the next", 3, loader.loads)

        loader.paid(first)
        // The revenue of 0.02, the unit, the format and the network all come from the maxAd
        // double.
        assertEquals(listOf(AnalyticsEvent("applovin", "unit-1", "NATIVE", "first network", 0.02, "USD")), revenue)
    }

    @Test
    fun placedAdsExpireAfterFortyMinutesAndWithTheirGeneration() {
        val cache = cache()
        val loader = boundLoader(cache)
        val ads = (1..3).map { maxAd("network $it") }
        ads.take(2).forEach { loader.listener.onNativeAdLoaded(null, it) }
        assertSame(ads[0], cache.getAd(0, "first"))
        // At exactly 40 minutes the placed ad is still served. One minute later it is destroyed
        // and the waiting ad takes its place.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(40))
        assertSame(ads[0], cache.getAd(0, "first"))
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1))
        assertSame(ads[1], cache.getAd(0, "first"))
        assertEquals(listOf(ads[0]), loader.destroyed)

        loader.listener.onNativeAdLoaded(null, ads[2])
        // Position 1 gets the third ad, and by then the second is expected to be destroyed.
        // Shrinking the count to one drops position 1 and destroys its ad as well.
        assertSame(ads[2], cache.getAd(1, "first"))
        assertEquals(ads.take(2), loader.destroyed)
        cache.setItemCount(1)
        assertNull(cache.getAd(1, "first"))
        assertEquals(ads, loader.destroyed)
    }

    @Test
    fun failedLoadsAreRetriedAfterGrowingPauses() {
        val loader = boundLoader(cache())
        loader.listener.onNativeAdLoadFailed("unit-1", proxy<MaxError> { _, _ -> null })
        // The first failure retries after 1000 ms and the second after 4000 ms, so each wait stops
        // one millisecond short and then crosses the mark.
        idle(Duration.ofMillis(999))
        assertEquals(1, loader.loads)
        idle(Duration.ofMillis(1))
        assertEquals(2, loader.loads)
        loader.listener.onNativeAdLoadFailed("unit-1", proxy<MaxError> { _, _ -> null })
        idle(Duration.ofMillis(3999))
        assertEquals(2, loader.loads)
        idle(Duration.ofMillis(1))
        assertEquals(3, loader.loads)
        // A successful load asks for the next ad at once, with no pause.
        loader.listener.onNativeAdLoaded(null, maxAd("network"))
        idle()
        assertEquals("a load resets the pause", 4, loader.loads)
    }

    @Test
    fun aLoadLeftPendingByADestroyedActivityDoesNotStopTheNextActivitysLoads() {
        val cache = cache()
        val first = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        cache.bindActivity(first.get())
        assertEquals(1, boundLoader(cache).loads)
        // The first activity is destroyed while its load is still pending, yet a loader bound for
        // the next activity still gets its own first load.
        first.destroy()
        cache.bindActivity(activity)
        assertEquals(1, boundLoader(cache).loads)
    }

    @Test
    fun slotsGoBeforeTheirPositionsInTheConfiguredLayoutAndNotToSubscribers() {
        val v2 = object : RemoteConfig() {
            override val adVersion = "v2"
        }
        // With adVersion v2, the only slot expected is a V2Ad at index 1, with placeId place_1 and
        // adId 3; a paying user gets no slot.
        val rows = runBlocking { cache(config = v2).loadNativeAds(3, listOf("a", "b"), CardStyle.CARD, 1, 5) { null } }
        assertEquals(listOf(null, V2Ad::class, null), rows.map { it?.let { it::class } })
        assertEquals("place_1" to 3, (rows[1] as V2Ad).let { it.placeId to it.adId })
        assertNull(runBlocking { cache(paid = true).getNativeAdField(0, CardStyle.ITEM) })
    }
}
