/*
 * Keeps a small queue of preloaded AppLovin MAX native ads and hands them out to list placements.
 * bindActivity registers a lifecycle observer, starts a main-thread coroutine scope and
 * initializes the SDK. The SDK callback then builds the MaxNativeAdLoader and calls fillCache,
 * which loads one ad at a time until two are queued. The listener moves each loaded ad into
 * readyAds, resets or grows the retry backoff and refills. getAd moves queued ads into adsCache
 * keyed by place id and expires or drops them there. The activity's onDestroy releases every ad
 * and the loader and stops further loads.
 */
package ads.applovin.nativecache

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import analytics.Analytics
import analytics.AnalyticsEvent
import app.ads.CardStyle
import app.ads.NativeAdController
import app.ads.NativeAdLoader
import app.ads.items.DefaultAd
import app.ads.items.V2Ad
import app.common.flow.eventFlow
import app.common.models.SubscriptionManager
import app.items.AdResult
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.applovin.sdk.AppLovinSdkInitializationConfiguration
import consent.ConsentManager
import di.RemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.LinkedHashMap
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.pow
import kotlin.time.DurationUnit
import kotlin.time.toDuration

public class ApplovinNativeAdCache(
    private val analytics: Analytics,
    private val consentController: ConsentManager,
    private val remoteConfig: RemoteConfig,
    private val subscriptionsController: SubscriptionManager,
) : NativeAdController, NativeAdLoader {

    private val tag = "Ads.Applovin"

    /** Emits whenever a new native ad has been loaded into the ready queue. */
    private val loadSignals: MutableSharedFlow<Unit> = eventFlow()

    /**
     * Set in initializeLoader and cleared in the activity's onDestroy, so it marks the window in
     * which nativeAdLoader is usable.
     */
    private val readyFlag = AtomicBoolean(false)

    /**
     * Both values are read from remote config on first use, which happens when the loader is built
     * in initializeLoader.
     */
    private val adUnitId by lazy { remoteConfig.adUnitId }
    private val extraParams by lazy { remoteConfig.extraParams }

    /**
     * Counts only ads waiting in readyAds; ads already assigned to places in adsCache do not count
     * toward it.
     */
    private val readyAdsLimit = 2
    private val nativeListener by lazy { NativeAdListener() }

    /**
     * Loaded ads not yet given to a place, oldest first; getAd takes from the head with poll,
     * which yields null when empty.
     */
    private val readyAds = LinkedList<CachedAd>()
    /**
     * Ads already assigned to a place id, so repeated getAd calls for the same place return the
     * same ad until it expires or the generation changes.
     */
    private val adsCache = LinkedHashMap<String, CachedAd>()
    /**
     * 40 minutes, that is 2,400,000 ms, counted from the time the ad loaded rather than when it
     * was assigned.
     */
    private val cacheTtl = TimeUnit.MINUTES.toMillis(40)

    /**
     * Last itemIndex passed to getAd; a different index on the next call destroys every assigned
     * ad.
     */
    private var cacheGeneration = 0

    private val sdkKey = "YOUR_APPLOVIN_SDK_KEY"

    private var loadInProgress = false

    private var nativeAdLoader: MaxNativeAdLoader? = null

    private var scope: CoroutineScope? = null

    /**
     * Number of consecutive failed loads; it sets the backoff delay in fillCache and is reset to 0
     * on success.
     */
    private var retryCount = 0

    private var initialized: Boolean = false

    private var contextRef: WeakReference<AppCompatActivity>? = null

    /**
     * Only gathers consent here; ad loading starts from bindActivity.
     */
    override suspend fun loadAd(context: AppCompatActivity) {
        consentController.gatherConsent(context)
    }

    override fun bindActivity(context: AppCompatActivity) {
        context.lifecycle.addObserver(lifecycleObserver)

        // Held weakly so the cache does not keep a destroyed activity alive.
        contextRef = WeakReference(context)
        scope = MainScope()
        initialized = true

        AppLovinPrivacySettings.setDoNotSell(true, context)
        val initConfig =
            AppLovinSdkInitializationConfiguration.builder(sdkKey, context)
                .setMediationProvider("max")
                .build()
        // The lambda parameter shadows the outer initConfig and is the SDK configuration returned
        // after initialization.
        AppLovinSdk.getInstance(context).initialize(initConfig) { initConfig ->
            initializeLoader(context, initConfig)
        }
    }

    private fun initializeLoader(
        context: AppCompatActivity,
        initConfig: AppLovinSdkConfiguration
    ) {
        val loader = MaxNativeAdLoader(adUnitId, context)
        loader.setRevenueListener { onRevenue(it) }
        if (extraParams.isNotEmpty()) {
            loader.setLocalExtraParameter(EXTRA_PARAM_KEY, extraParams)
        }
        loader.setNativeAdListener(nativeListener)
        nativeAdLoader = loader

        // Resetting retryCount makes the first load start without delay; readyFlag must be set
        // before fillCache or its check would return at once.
        retryCount = 0
        readyFlag.set(true)
        fillCache()
    }

    private fun onRevenue(ad: MaxAd) {
        val event =
            AnalyticsEvent(
                platform = "applovin",
                unit = ad.adUnitId,
                format = ad.format.label,
                source = ad.networkName,
                value = ad.revenue,
                currency = AD_CURRENCY,
            )
        analytics.track(event)
    }

    private fun fillCache() {
        scope?.launch {
            // Only one load runs at a time, and none before the loader is built or after destroy.
            // loadInProgress stays true until a listener callback or destroy clears it.
            if (loadInProgress || !readyFlag.get()) return@launch
            loadInProgress = true
            // The delay is retryCount squared in seconds: 0 failures wait 0 s, 1 waits 1 s, 3 wait
            // 9 s.
            delay(retryCount.toDouble().pow(BACKOFF_EXPONENT).toDuration(DurationUnit.SECONDS))
            // Keeps at most readyAdsLimit ads queued; when the queue is full, the flag is cleared and
            // no load is issued.
            if (readyAds.size < readyAdsLimit) {
                // loadInProgress is left true here; onNativeAdLoaded or onNativeAdLoadFailed
                // clears it.
                nativeAdLoader?.loadAd()
            } else {
                loadInProgress = false
            }
        }
    }

    private fun triggerFill() {
        fillCache()
    }

    /**
     * Returns the ad for itemPlaceId, assigning the oldest queued ad if the place has none;
     * returns null when nothing is queued.
     */
    fun getAd(itemIndex: Int, itemPlaceId: String): MaxAd? {
        if (cacheGeneration != itemIndex) {
            for (entry in adsCache.values) {
                nativeAdLoader?.destroy(entry.ad)
            }
            adsCache.clear()
        } else {
            val nowTimestamp = System.currentTimeMillis()
            val expiredIds = mutableListOf<String>()
            for ((id, entry) in adsCache) {
                // Example: an ad loaded at t=0 stays valid up to t=2,400,000 and is destroyed at
                // t=2,400,001.
                if (nowTimestamp > entry.timestamp + cacheTtl) {
                    expiredIds.add(id)
                    nativeAdLoader?.destroy(entry.ad)
                }
            }
            for (id in expiredIds) {
                adsCache.remove(id)
            }
        }
        cacheGeneration = itemIndex

        // A place that already holds an ad keeps it and does not consume from the queue.
        var cachedAd = adsCache[itemPlaceId]
        if (cachedAd == null) {
            cachedAd = readyAds.poll()
            // Called whether or not an ad was found, so the queue is topped back up toward
            // readyAdsLimit.
            fillCache()
            if (cachedAd != null) {
                adsCache[itemPlaceId] = cachedAd
            }
        }

        return cachedAd?.ad
    }

    fun renderAd(view: MaxNativeAdView, ad: MaxAd) {
        nativeAdLoader?.render(view, ad)
    }

    /**
     * Destroys all assigned ads only when itemIndex equals the current generation; any other value
     * leaves adsCache untouched.
     */
    override fun setItemCount(itemIndex: Int) {
        if (cacheGeneration == itemIndex) {
            for (entry in adsCache.values) {
                nativeAdLoader?.destroy(entry.ad)
            }
            adsCache.clear()
        }
    }

    /**
     * Emits once per loaded ad, so collectors can call getAd again for places that got null.
     */
    override fun getAdFlow(): Flow<Unit> = loadSignals

    override suspend fun getNativeAdField(
        adId: Int,
        cardStyle: CardStyle,
        placeId: String,
    ): AdResult? {
        if (subscriptionsController.restorePurchases()) return null
        // adVersion is "v2" only for that exact remote value; any other value selects the default
        // layout.
        return when (adVersion) {
            AdVersion.DEFAULT -> DefaultAd(adId, placeId, cardStyle)
            AdVersion.V2 -> V2Ad(adId, placeId, cardStyle)
        }
    }

    /**
     * Wraps the item-only block in ResultMapper so it fits the index-taking form of
     * loadNativeAdsForList.
     */
    override suspend fun loadNativeAds(
        startIndex: Int,
        items: List<Any?>,
        cardStyle: CardStyle,
        vararg existingPositions: Int,
        block: (item: Any?) -> AdResult?
    ): List<AdResult?> = loadNativeAdsForList(
        startIndex,
        items,
        cardStyle,
        *existingPositions,
        block = ResultMapper(block),
    )

    override suspend fun loadNativeAdsForList(
        startIndex: Int,
        items: List<Any?>,
        cardStyle: CardStyle,
        vararg existingPositions: Int,
        block: (index: Int, item: Any?) -> AdResult?
    ): List<AdResult?> = loadAdsInternal(
        startIndex,
        items,
        cardStyle,
        *existingPositions,
        block = ListMapper(block),
    )

    /**
     * Merges results in item order: for each index, the ad prepared for that position comes first
     * if non-null, then whatever block returns. Example: existingPositions 1 and items [a, b] give
     * block(0, a), then the ad for place_1, then block(1, b).
     */
    suspend fun loadAdsInternal(
        startIndex: Int,
        items: List<Any?>,
        cardStyle: CardStyle,
        vararg existingPositions: Int,
        block: (index: Int, item: Any?) -> List<AdResult?>,
    ): List<AdResult?> {
        val adList = mutableListOf<AdResult?>()
        val existingAds = mutableMapOf<Int, AdResult?>()

        // Positions are matched against item indices in the loop below, so a position at or beyond
        // items.size is never added.
        for (adPosition in existingPositions) {
            val ad = getNativeAdField(
                startIndex,
                cardStyle,
                "place_${adPosition}",
            )
            existingAds[adPosition] = ad
        }

        for ((index, item) in items.withIndex()) {
            val existingAd = existingAds[index]
            if (existingAd != null) {
                adList += existingAd
            }
            val additional = block(index, item)
            adList += additional
        }

        return adList
    }

    private inner class NativeAdListener : MaxNativeAdListener() {
        /**
         * loadInProgress is cleared before triggerFill so the refill is not skipped, and the
         * signal is emitted last so collectors find the ad already in readyAds.
         */
        override fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) {
            loadInProgress = false
            readyAds.add(CachedAd(ad, System.currentTimeMillis()))
            retryCount = 0
            triggerFill()
            loadSignals.tryEmit(Unit)
        }

        override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
            loadInProgress = false
            // The next fillCache waits retryCount squared seconds before loading again.
            retryCount++
            triggerFill()
        }
    }

    /**
     * Only onDestroy does work; the other callbacks just call through to the defaults.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)
        }

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            // Removing the observer stops this activity's lifecycle from reaching this cache
            // again.
            owner.lifecycle.removeObserver(this)
            for (ad in readyAds) {
                nativeAdLoader?.destroy(ad.ad)
            }
            readyAds.clear()
            for (ad in adsCache.values) {
                nativeAdLoader?.destroy(ad.ad)
            }
            adsCache.clear()
            // The loader is destroyed after the ads, which are destroyed through it.
            nativeAdLoader?.destroy()
            nativeAdLoader = null

            scope?.cancel()
            scope = null

            // Clearing readyFlag makes any later fillCache a no-op. A load pending at destroy will
            // never be answered, so the flag is cleared for the loader of the next activity.
            readyFlag.set(false)
            loadInProgress = false
        }
    }

    /**
     * Drops the index and passes only the item to the wrapped block.
     */
    private class ResultMapper(private val action: (Any?) -> AdResult?) : (Int, Any?) -> AdResult? {
        override fun invoke(index: Int, item: Any?): AdResult? {
            return action(item)
        }
    }

    /**
     * Wraps the single result in a one-element list, which may hold null.
     */
    private class ListMapper(private val action: (Int, Any?) -> AdResult?) : (Int, Any?) -> List<AdResult?> {
        override fun invoke(index: Int, item: Any?): List<AdResult?> {
            return listOf(action(index, item))
        }
    }

    /**
     * timestamp is the load time in milliseconds from System.currentTimeMillis, checked against
     * cacheTtl in getAd.
     */
    private class CachedAd(val ad: MaxAd, val timestamp: Long)

    private companion object {
        const val EXTRA_PARAM_KEY = "google_neighbouring_content_url_strings"
        /**
         * Squared backoff used by fillCache.
         */
        const val BACKOFF_EXPONENT = 2
        const val AD_CURRENCY = "USD"
    }

    /**
     * Read from remote config once, on the first call to getNativeAdField.
     */
    private val adVersion by lazy {
        if (remoteConfig.adVersion == "v2") AdVersion.V2 else AdVersion.DEFAULT
    }
}
