package ads

import analytics.Analytics
import analytics.AnalyticsEvent
import android.content.Context
import app.common.models.SubscriptionManager
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import ads.applovin.nativecache.ApplovinNativeAdCache
import kotlinx.coroutines.MainScope
import java.lang.reflect.Proxy
import java.util.concurrent.atomic.AtomicBoolean

/** Subscription state as the billing backend would answer it; only tests set it to paid. */
fun subscriptions(paid: Boolean) = proxy<SubscriptionManager> { name, _ -> if (name == "restorePurchases") paid else null }

/** Analytics that keeps the ad revenue it is given. */
fun revenueLog(into: MutableList<AnalyticsEvent>) =
    proxy<Analytics> { _, args -> args.filterIsInstance<AnalyticsEvent>().forEach { into += it } }

/** A native ad as AppLovin hands it over after a load. */
fun maxAd(network: String): MaxAd = proxy { name, _ ->
    when (name) {
        "getAdUnitId" -> "unit-1"
        "getFormat" -> MaxAdFormat.NATIVE
        "getNetworkName" -> network
        "getRevenue" -> 0.02
        else -> network
    }
}

internal inline fun <reified T> proxy(crossinline answer: (String, List<Any?>) -> Any?): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { self, method, args ->
        when (method.name) {
            "equals" -> self === args[0]
            "hashCode" -> System.identityHashCode(self)
            else -> answer(method.name, args?.toList().orEmpty())
        }
    } as T

/** AppLovin's native-ad loader that counts loads instead of asking AppLovin's servers; tests answer for them. */
class TestLoader(context: Context) : MaxNativeAdLoader("unit-1", context) {
    lateinit var listener: MaxNativeAdListener
    lateinit var paid: (MaxAd) -> Unit
    var loads = 0
    val destroyed = mutableListOf<MaxAd>()

    override fun loadAd() {
        loads++
    }

    override fun destroy(ad: MaxAd) {
        destroyed += ad
    }

    override fun render(view: MaxNativeAdView, ad: MaxAd) = true
}

/**
 * Joins the cache to [loader] as AppLovin's init callback joins it to a real loader (that callback needs AppLovin's
 * servers): the cache's own listener, revenue handler and first fill.
 */
fun ApplovinNativeAdCache.attach(loader: TestLoader) {
    fun member(name: String, vararg types: Class<*>) =
        javaClass.getDeclaredMethod(name, *types).apply { isAccessible = true }
    fun field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }
    field("scope").set(this, MainScope())
    field("nativeAdLoader").set(this, loader)
    loader.listener = member("getNativeListener").invoke(this) as MaxNativeAdListener
    loader.paid = { member("onRevenue", MaxAd::class.java).invoke(this, it) }
    (field("readyFlag").get(this) as AtomicBoolean).set(true)
    member("fillCache").invoke(this)
}
