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
        Lazy lazy = LazyKt.lazy(new FirebaseFactory(context));
        this.firebase = lazy;
        // The alternation lists "\s-\s" before a lone "\s", so a spaced dash matches as one unit
        // instead of as two separate whitespace matches.
        this.separatorPattern = new Regex("(\\s-\\s|\\s)");
    }

    private final FirebaseAnalytics getFirebase() {
        return (FirebaseAnalytics) this.firebase.getValue();
    }

    private final String toEventName(BillingEvent billingEvent) {
        return this.separatorPattern.replace(billingEvent.toString(), "_");
    }

    @Override
    public void setUserId(String str) {
        getFirebase().setUserId(str);
    }

    @Override
    public void setDeviceId(String str) {
        Intrinsics.checkNotNullParameter(str, "deviceId");
        // deviceId is stored as a user property, kept apart from the user id set by setUserId.
        getFirebase().setUserProperty("deviceId", str);
    }

    @Override
    public void trackActivity(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void trackScreen(Activity activity, String str) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(str, "screenName");
        // The screen name is used for both the screen name and the screen class.
        getFirebase().setCurrentScreen(activity, str, str);
    }

    @Override
    public void trackAdImpression(AnalyticsEvent analyticsEvent) {
        Intrinsics.checkNotNullParameter(analyticsEvent, "revenue");
        String str = "ad_impression";
        // Six parameters, including platform and currency, which the Amplitude tracker leaves out.
        Bundle bundle = BundleKt.bundleOf(TuplesKt.to("ad_platform", analyticsEvent.getPlatform()), TuplesKt.to("ad_unit_name", analyticsEvent.getUnit()), TuplesKt.to("ad_format", analyticsEvent.getFormat()), TuplesKt.to("ad_source", analyticsEvent.getSource()), TuplesKt.to("value", analyticsEvent.getValue()), TuplesKt.to("currency", analyticsEvent.getCurrency()));
        getFirebase().logEvent(str, bundle);
    }

    @Override
    public void trackEvent(BillingEvent billingEvent, Bundle bundle) {
        Intrinsics.checkNotNullParameter(billingEvent, "event");
        Intrinsics.checkNotNullParameter(bundle, "properties");
        // The bundle goes out as given, so values keep their types, unlike the Amplitude tracker,
        // which turns them into text.
        getFirebase().logEvent(toEventName(billingEvent), bundle);
    }

    @Override
    public void trackEvent(BillingEvent billingEvent, Object obj) {
        Intrinsics.checkNotNullParameter(billingEvent, "event");
        trackEvent(billingEvent, BundleKt.bundleOf(TuplesKt.to("type", String.valueOf(obj))));
    }

    @Override
    public void trackEvent(BillingEvent billingEvent) {
        Intrinsics.checkNotNullParameter(billingEvent, "event");
        // Sent with a null bundle, so the event has no parameters.
        getFirebase().logEvent(toEventName(billingEvent), null);
    }
}
