package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import analytics.Analytics;
import analytics.AnalyticsEvent;

import androidx.core.os.BundleKt;

import com.google.firebase.analytics.FirebaseAnalytics;

import events.BillingEvent;

import lz.i_2;
import lz.u_2;

import q20.j_2;

import yz.s_2;

public final class FirebaseTracker implements Analytics {
    private final i_2 firebase;
    private final j_2 separatorPattern;

    // Resolves the FirebaseAnalytics instance on first use.
    static final class FirebaseFactory extends yz.u_2 implements xz.a_2 {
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
        s_2.g(context, "context");
        i_2 lazy = lz.j_2.b(new FirebaseFactory(context));
        this.firebase = lazy;
        // The alternation lists "\s-\s" before a lone "\s", so a spaced dash matches as one unit
        // instead of as two separate whitespace matches.
        this.separatorPattern = new j_2("(\\s-\\s|\\s)");
    }

    private final FirebaseAnalytics getFirebase() {
        return (FirebaseAnalytics) this.firebase.getValue();
    }

    private final String toEventName(BillingEvent billingEvent) {
        return this.separatorPattern.h(billingEvent.toString(), "_");
    }

    @Override
    public void setUserId(String str) {
        getFirebase().setUserId(str);
    }

    @Override
    public void setDeviceId(String str) {
        s_2.g(str, "deviceId");
        // deviceId is stored as a user property, kept apart from the user id set by setUserId.
        getFirebase().setUserProperty("deviceId", str);
    }

    @Override
    public void trackActivity(Activity activity) {
        s_2.g(activity, "activity");
    }

    @Override
    public void trackScreen(Activity activity, String str) {
        s_2.g(activity, "activity");
        s_2.g(str, "screenName");
        // The screen name is used for both the screen name and the screen class.
        getFirebase().setCurrentScreen(activity, str, str);
    }

    @Override
    public void trackAdImpression(AnalyticsEvent analyticsEvent) {
        s_2.g(analyticsEvent, "revenue");
        String str = "ad_impression";
        // Six parameters, including platform and currency, which the Amplitude tracker leaves out.
        Bundle bundle = BundleKt.bundleOf(u_2.a("ad_platform", analyticsEvent.getPlatform()), u_2.a("ad_unit_name", analyticsEvent.getUnit()), u_2.a("ad_format", analyticsEvent.getFormat()), u_2.a("ad_source", analyticsEvent.getSource()), u_2.a("value", analyticsEvent.getValue()), u_2.a("currency", analyticsEvent.getCurrency()));
        getFirebase().logEvent(str, bundle);
    }

    @Override
    public void trackEvent(BillingEvent billingEvent, Bundle bundle) {
        s_2.g(billingEvent, "event");
        s_2.g(bundle, "properties");
        // The bundle goes out as given, so values keep their types, unlike the Amplitude tracker,
        // which turns them into text.
        getFirebase().logEvent(toEventName(billingEvent), bundle);
    }

    @Override
    public void trackEvent(BillingEvent billingEvent, Object obj) {
        s_2.g(billingEvent, "event");
        trackEvent(billingEvent, BundleKt.bundleOf(u_2.a("type", String.valueOf(obj))));
    }

    @Override
    public void trackEvent(BillingEvent billingEvent) {
        s_2.g(billingEvent, "event");
        // Sent with a null bundle, so the event has no parameters.
        getFirebase().logEvent(toEventName(billingEvent), null);
    }
}
