/*
 * Fans every call out to each tracker in list order. The short-name aliases are inherited, so they
 * fan out too.
 */
package analytics

import android.app.Activity
import android.os.Bundle
import events.BillingEvent

/** The app's analytics: each call goes to every tracker. */
class AnalyticsClient(private val trackers: List<Analytics>) : Analytics {
    /**
     * An empty list makes every call do nothing. A tracker that throws stops the trackers after it
     * from hearing the call.
     */
    override fun setUserId(userId: String?) = trackers.forEach { it.setUserId(userId) }

    override fun setDeviceId(deviceId: String) = trackers.forEach { it.setDeviceId(deviceId) }

    override fun trackActivity(activity: Activity) = trackers.forEach { it.trackActivity(activity) }

    override fun trackScreen(activity: Activity, screenName: String) = trackers.forEach { it.trackScreen(activity, screenName) }

    /**
     * The same revenue object goes to every tracker.
     */
    override fun trackAdImpression(revenue: AnalyticsEvent) = trackers.forEach { it.trackAdImpression(revenue) }

    override fun trackEvent(event: BillingEvent, properties: Bundle) = trackers.forEach { it.trackEvent(event, properties) }

    override fun trackEvent(event: BillingEvent, type: Any?) = trackers.forEach { it.trackEvent(event, type) }

    override fun trackEvent(event: BillingEvent) = trackers.forEach { it.trackEvent(event) }
}
