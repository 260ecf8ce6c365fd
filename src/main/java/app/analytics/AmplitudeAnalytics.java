/*
 * Sends app analytics to Amplitude through one client that ClientFactory builds on first use and a
 * Kotlin Lazy holds. Every method except trackActivity reaches the client through getClient(), so
 * whichever runs first pays the setup cost and also tags the user with their country. Billing
 * events are tracked under their toString() name, with Bundle properties flattened into a map of
 * strings, and ad impressions are tracked as AD_IMPRESSION with four fields.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import analytics.Analytics;
import analytics.AnalyticsEvent;

import androidx.core.os.BundleKt;

import events.BillingEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.amplitude.android.Amplitude;
import com.amplitude.android.Configuration;
import com.amplitude.core.events.Identify;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;

public final class AmplitudeAnalytics implements Analytics {
    private final Context appContext;
    /**
     * Created with Kotlin's default synchronized lazy mode, so concurrent first calls still build
     * a single Amplitude instance.
     */
    private final Lazy client;
    private final String apiKey = "YOUR_AMPLITUDE_API_KEY";
    private final String secondaryKey = "YOUR_AMPLITUDE_SECRET_KEY";

    // Builds the Amplitude client on first use and tags the user with their country.
    final class ClientFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        ClientFactory() {
            super(0);
        }

        @Override
        public final Amplitude invoke() {
            // The country name is in English whatever the device language, e.g. the en_US locale
            // gives "United States".
            String displayCountry = Locale.getDefault().getDisplayCountry(Locale.ENGLISH);
            // Only the API key and the application context are passed; every other argument
            // stays at its default.
            Configuration configuration = new Configuration(AmplitudeAnalytics.this.apiKey, AmplitudeAnalytics.this.appContext);
            Amplitude amplitude = new Amplitude(configuration);
            Identify identify = new Identify();
            Intrinsics.checkNotNullExpressionValue(displayCountry, "userCountry");
            identify.set("userCountry", displayCountry);
            // Runs before the client is returned, so this identify is issued ahead of the first
            // caller's own call.
            amplitude.identify(identify);
            return amplitude;
        }
    }

    public AmplitudeAnalytics(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.appContext = context;
        this.client = LazyKt.lazy(new ClientFactory());
    }

    private final Amplitude getClient() {
        return (Amplitude) this.client.getValue();
    }

    @Override
    public void setUserId(String userId) {
        getClient().setUserId(userId);
    }

    @Override
    public void setDeviceId(String deviceId) {
        Intrinsics.checkNotNullParameter(deviceId, "deviceId");
        getClient().setDeviceId(deviceId);
    }

    @Override
    public void trackActivity(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public void trackScreen(Activity activity, String screenName) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(screenName, "screenName");
        // Screens become plain events named with a prefix, e.g. "Screen: Settings"; the activity
        // is only null-checked.
        getClient().track("Screen: " + screenName);
    }

    @Override
    public void trackAdImpression(AnalyticsEvent revenue) {
        Intrinsics.checkNotNullParameter(revenue, "revenue");
        // Values keep their own types here, whereas the Bundle overload of trackEvent turns every
        // value into text.
        Map properties = MapsKt.mapOf(TuplesKt.to("source", revenue.getSource()), TuplesKt.to("format", revenue.getFormat()), TuplesKt.to("unit", revenue.getUnit()), TuplesKt.to("value", revenue.getValue()));
        getClient().track("AD_IMPRESSION", properties);
    }

    @Override
    public void trackEvent(BillingEvent billingEvent, Bundle bundle) {
        Intrinsics.checkNotNullParameter(billingEvent, "event");
        Intrinsics.checkNotNullParameter(bundle, "properties");
        Set keySet = bundle.keySet();
        Intrinsics.checkNotNullExpressionValue(keySet, "properties.keySet()");
        Iterable<String> keys = (Iterable) keySet;
        // Sized to the key count; collectionSizeOrDefault falls back to 10 only when given an
        // iterable that is not a Collection.
        Collection pairs = new ArrayList(CollectionsKt.collectionSizeOrDefault(keys, 10));
        for (String key : keys) {
            // String.valueOf makes every value text, e.g. an Int 3 becomes "3" and a null value
            // becomes "null".
            pairs.add(TuplesKt.to(key, String.valueOf(bundle.get(key))));
        }
        // Keys come from a Set, so toMap sees no duplicate keys to collapse.
        getClient().track(billingEvent.toString(), MapsKt.toMap(pairs));
    }

    @Override
    public void trackEvent(BillingEvent billingEvent, Object type) {
        Intrinsics.checkNotNullParameter(billingEvent, "event");
        // type is sent as text under key "type"; a null type becomes "null".
        trackEvent(billingEvent, BundleKt.bundleOf(TuplesKt.to("type", String.valueOf(type))));
    }

    @Override
    public void trackEvent(BillingEvent billingEvent) {
        Intrinsics.checkNotNullParameter(billingEvent, "event");
        // Uses the same event name as the other overloads, with no properties attached.
        getClient().track(billingEvent.toString());
    }
}
