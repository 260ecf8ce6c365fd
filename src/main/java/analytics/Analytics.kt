/*
 * Declares the analytics calls. Implementers supply the eight abstract ones, and every other
 * method is a default that forwards to one of them unchanged. Overriding a short name alone does
 * not change what callers of the long name get.
 */
package analytics

import android.app.Activity
import android.os.Bundle
import events.BillingEvent

/** Where the app's product analytics go; the trackers implement the first group, Kotlin callers use the short names. */
interface Analytics {
    fun setUserId(userId: String?)

    fun setDeviceId(deviceId: String)

    fun trackActivity(activity: Activity)

    fun trackScreen(activity: Activity, screenName: String)

    fun trackAdImpression(revenue: AnalyticsEvent)

    fun trackEvent(event: BillingEvent, properties: Bundle)

    /**
     * The type is Any?, so a call with a null type picks this overload and not the Bundle one.
     */
    fun trackEvent(event: BillingEvent, type: Any?)

    fun trackEvent(event: BillingEvent)

    /**
     * Each alias below keeps its argument list, so it reaches the overload with the same
     * parameters.
     */
    fun track(event: BillingEvent) = trackEvent(event)

    fun track(event: BillingEvent, properties: Bundle) = trackEvent(event, properties)

    fun track(event: BillingEvent, type: Any?) = trackEvent(event, type)

    fun track(revenue: AnalyticsEvent) = trackAdImpression(revenue)

    fun logEvent(event: BillingEvent) = trackEvent(event)

    fun trackWithParams(event: BillingEvent, properties: Bundle) = trackEvent(event, properties)

    fun logEvent(event: BillingEvent, properties: Bundle) = trackEvent(event, properties)

    fun attachActivity(activity: Activity) = trackActivity(activity)

    fun identify(userId: String?) = setUserId(userId)
}
