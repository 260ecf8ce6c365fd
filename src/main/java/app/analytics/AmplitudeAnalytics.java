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

import lz.i_2;
import lz.j_2;
import lz.u_2;

import mz.k0_2;
import mz.p_2;

import yz.s_2;

/**
 * Holds context and key only; every call goes through getClient(), which builds the configured
 * client from ClientFactory on first use.
 */
public final class AmplitudeAnalytics implements Analytics {
    private final Context appContext;
    private final i_2 client;
    private final String apiKey = "YOUR_AMPLITUDE_API_KEY";
    private final String secondaryKey = "YOUR_AMPLITUDE_SECRET_KEY";

    // Builds the Amplitude client on first use and tags the user with their country.
    final class ClientFactory extends yz.u_2 implements xz.a_2 {
        ClientFactory() {
            super(0);
        }

        @Override
        public final x4.a_2 invoke() {
            // Country name is rendered in English whatever the device language, e.g. "Germany" for
            // a German-region locale.
            String displayCountry = Locale.getDefault().getDisplayCountry(Locale.ENGLISH);
            // Only the API key and the application context are passed by name; every other
            // argument stays at the positional value given.
            x4.b_2 configuration = new x4.b_2(AmplitudeAnalytics.this.apiKey, AmplitudeAnalytics.this.appContext, 0, 0, null, false, null, null, null, null, null, 0, false, null, null, null, null, false, false, false, null, false, false, false, 0L, false, null, 0L, null, null, false, null, null, null, -4, 3, null);
            x4.a_2 amplitude = new x4.a_2(configuration);
            f5.c_2 identify = new f5.c_2();
            s_2.f(displayCountry, "userCountry");
            identify.b("userCountry", displayCountry);
            // The identify call is made before the client is returned, so userCountry is set ahead
            // of any event tracked through it.
            e5.a_2.z(amplitude, identify, null, 2, null);
            return amplitude;
        }
    }

    public AmplitudeAnalytics(Context context) {
        s_2.g(context, "context");
        this.appContext = context;
        this.client = j_2.b(new ClientFactory());
    }

    private final x4.a_2 getClient() {
        return (x4.a_2) this.client.getValue();
    }

    @Override
    public void setUserId(String str) {
        // userId is passed on without a null check, unlike deviceId below.
        getClient().E(str);
    }

    @Override
    public void setDeviceId(String str) {
        s_2.g(str, "deviceId");
        getClient().C(str);
    }

    @Override
    public void trackActivity(Activity activity) {
        s_2.g(activity, "activity");
    }

    @Override
    public void trackScreen(Activity activity, String str) {
        s_2.g(activity, "activity");
        s_2.g(str, "screenName");
        // Screens are sent as ordinary events named "Screen: " plus the name, e.g. "Screen:
        // Portfolio".
        e5.a_2.G(getClient(), "Screen: " + str, null, null, 6, null);
    }

    @Override
    public void trackAdImpression(AnalyticsEvent analyticsEvent) {
        s_2.g(analyticsEvent, "revenue");
        String str = "AD_IMPRESSION";
        // Only source, format, unit and value are sent; the Firebase tracker also sends platform
        // and currency.
        Map mapOf = k0_2.l(u_2.a("source", analyticsEvent.getSource()), u_2.a("format", analyticsEvent.getFormat()), u_2.a("unit", analyticsEvent.getUnit()), u_2.a("value", analyticsEvent.getValue()));
        e5.a_2.G(getClient(), str, mapOf, null, 4, null);
    }

    @Override
    public void trackEvent(BillingEvent billingEvent, Bundle bundle) {
        s_2.g(billingEvent, "event");
        s_2.g(bundle, "properties");
        Set keySet = bundle.keySet();
        s_2.f(keySet, "properties.keySet()");
        Iterable<String> iterable = (Iterable) keySet;
        Collection arrayList = new ArrayList(p_2.w(iterable, 10));
        for (String str : iterable) {
            // Every value is turned into text with String.valueOf, so a null entry arrives as
            // "null" and numbers lose their type.
            arrayList.add(u_2.a(str, String.valueOf(bundle.get(str))));
        }
        // The event name is toString() unchanged, with spaces kept.
        e5.a_2.G(getClient(), billingEvent.toString(), k0_2.s(arrayList), null, 4, null);
    }

    @Override
    public void trackEvent(BillingEvent billingEvent, Object obj) {
        s_2.g(billingEvent, "event");
        // obj is sent as text under key "type"; a null obj becomes "null".
        trackEvent(billingEvent, BundleKt.bundleOf(u_2.a("type", String.valueOf(obj))));
    }

    @Override
    public void trackEvent(BillingEvent billingEvent) {
        s_2.g(billingEvent, "event");
        e5.a_2.G(getClient(), billingEvent.toString(), null, null, 6, null);
    }
}
