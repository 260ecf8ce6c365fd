/*
 * Forwards app analytics to Firebase Analytics, resolving the FirebaseAnalytics instance on first
 * use through FirebaseFactory. Billing events are logged under a name from toEventName, which
 * replaces each " - " separator or single whitespace with an underscore, and their Bundle is
 * passed on unchanged. Ad impressions go out as ad_impression with six parameters. The device id
 * is stored as a user property rather than as an identity.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import analytics.Analytics;
import analytics.AnalyticsEvent;

import androidx.core.os.BundleKt;

import com.google.firebase.analytics.FirebaseAnalytics;

import events.BillingEvent;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Regex;

public final class FirebaseTracker implements Analytics {
    private final Lazy firebase;
    /**
     * The alternation tries " - " before a lone whitespace, so "Purchase - Done" becomes
     * "Purchase_Done", not "Purchase___Done". "Pro-Plan" has no whitespace and stays as it is.
     */
    private final Regex separatorPattern;

    // Resolves the FirebaseAnalytics instance on first use.
    static final class FirebaseFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        final Context context;

        FirebaseFactory(Context context) {
            super(0);
            this.context = context;
        }

        @Override
        public final FirebaseAnalytics invoke() {
            return FirebaseAnalytics.getInstance(context);
        }
    }

    public FirebaseTracker(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.firebase = LazyKt.lazy(new FirebaseFactory(context));
        this.separatorPattern = new Regex("(\\s-\\s|\\s)");
    }

    private final FirebaseAnalytics getFirebase() {
        return (FirebaseAnalytics) this.firebase.getValue();
    }

    private final String toEventName(BillingEvent billingEvent) {
        // Each whitespace is replaced separately, so two spaces give two underscores, e.g. "Open
        // Paywall" becomes "Open__Paywall".
        return this.separatorPattern.replace(billingEvent.toString(), "_");
    }

    @Override
    public void setUserId(String userId) {
        getFirebase().setUserId(userId);
    }

    @Override
    public void setDeviceId(String deviceId) {
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        getFirebase().setUserProperty("deviceId", deviceId);
    }

    @Override
    public void trackActivity(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void trackScreen(Activity activity, String screenName) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(screenName, "screenName");
        // Both the screen name and the screen class argument are set to screenName, and the
        // activity is passed through.
        getFirebase().setCurrentScreen(activity, screenName, screenName);
    }

    @Override
    public void trackAdImpression(AnalyticsEvent revenue) {
        Intrinsics.checkNotNullParameter(revenue, "revenue");
        // bundleOf picks how to store each value from its runtime type, so value and currency keep
        // whatever types the event returns.
        Bundle bundle = BundleKt.bundleOf(TuplesKt.to("ad_platform", revenue.getPlatform()), TuplesKt.to("ad_unit_name", revenue.getUnit()), TuplesKt.to("ad_format", revenue.getFormat()), TuplesKt.to("ad_source", revenue.getSource()), TuplesKt.to("value", revenue.getValue()), TuplesKt.to("currency", revenue.getCurrency()));
        getFirebase().logEvent("ad_impression", bundle);
    }

    @Override
    public void trackEvent(BillingEvent billingEvent, Bundle bundle) {
        Intrinsics.checkNotNullParameter(billingEvent, "event");
        Intrinsics.checkNotNullParameter(bundle, "properties");
        getFirebase().logEvent(toEventName(billingEvent), bundle);
    }

    @Override
    public void trackEvent(BillingEvent billingEvent, Object type) {
        Intrinsics.checkNotNullParameter(billingEvent, "event");
        // type is turned into text, so a null type is sent as "null".
        trackEvent(billingEvent, BundleKt.bundleOf(TuplesKt.to("type", String.valueOf(type))));
    }

    @Override
    public void trackEvent(BillingEvent billingEvent) {
        Intrinsics.checkNotNullParameter(billingEvent, "event");
        // A null Bundle logs the event with no parameters.
        getFirebase().logEvent(toEventName(billingEvent), null);
    }
}
