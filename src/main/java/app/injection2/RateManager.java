/*
 * Keeps the state behind the app's rating prompt and answers ReactionController queries from it.
 * The screen counter lives in RateStore, which is created lazily on first use, while the volatile
 * prompted flag lives only in this object. onScreenCreated and setReaction raise the flag, like
 * and dislike lower it, and isDisliked reports it. The dislike back-off length comes from remote
 * config; it is read once on first need and then cached. markNeutral opens the store listing
 * through the current activity taken from the navigator.
 */
package app.injection2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import app.common.models.ReactionController;
import app.common.models.ReactionController.ReactionState;
import di.RemoteConfig;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import routing.AnalyticsTracker;
import preferences.PreferencesStore;

public final class RateManager implements ReactionController {
    public static final Companion Companion = new Companion(null);
    /**
     * Holds the thirty-day default as a lazy value that DefaultInterval computes on first access.
     */
    private static final Lazy defaultInterval = LazyKt.lazy(DefaultInterval.INSTANCE);
    private final Context context;
    private final RemoteConfig remoteConfig;
    private final AnalyticsTracker rootNavigator;
    private final Lazy rateStore;
    private final Lazy intervalMillis;

    /**
     * Volatile so that a change made on one thread is seen by isDisliked on another; it starts
     * false for every new instance, whatever the stored counter holds.
     */
    private volatile boolean prompted;

    public RateManager(Context context, RemoteConfig remoteConfig, AnalyticsTracker rootNavigator) {
        this.context = context;
        this.remoteConfig = remoteConfig;
        this.rootNavigator = rootNavigator;

        final class StoreFactory extends Lambda implements Function0 {
            StoreFactory() {
                super(0);
            }

            @Override
            public final RateStore invoke() {
                return new RateStore(getContext(RateManager.this));
            }
        }

        // Deferring the store means it is not built until a method first needs the counter or the
        // reaction.
        this.rateStore = LazyKt.lazy(new StoreFactory());

        final class IntervalReader extends Lambda implements Function0 {
            IntervalReader() {
                super(0);
            }

            @Override
            public final Long invoke() {
                return Long.valueOf(getRemoteConfig(RateManager.this).getRateInterval());
            }
        }

        // The interval is read from remote config only once, so later config changes do not reach
        // this instance.
        this.intervalMillis = LazyKt.lazy(new IntervalReader());
    }

    /**
     * These static accessors let the local lambda classes reach the private fields.
     */
    public static final Context getContext(RateManager rateManager) {
        return rateManager.context;
    }

    public static final RemoteConfig getRemoteConfig(RateManager rateManager) {
        return rateManager.remoteConfig;
    }

    private final RateStore getRateStore() {
        return (RateStore) this.rateStore.getValue();
    }

    private final long getIntervalMillis() {
        return ((Number) this.intervalMillis.getValue()).longValue();
    }

    @Override
    public boolean isLiked() {
        return false;
    }

    @Override
    public void resetReaction() {
    }

    @Override
    public void setReaction(ReactionState value) {
      getRateStore().setRate(value);
      getRateStore().setLastRate(System.currentTimeMillis());
      this.prompted = true;
    }

    /**
     * Counts the screens that may ask for a rating; from the third on, the rate row asks. A dislike sets the count
     * far back, so it takes that many more screens to ask again.
     */
    @Override
    public void onScreenCreated() {
        // Example: a stored 1 becomes 2 and the flag is unchanged; the next call makes 3 and
        // raises the flag, and every later call keeps it raised.
        long count = getRateStore().getCounter() + 1;
        getRateStore().setCounter(count);
        if (count >= 3) this.prompted = true;
    }

    @Override
    public void dislike() {
        // With the counter set to minus the interval, onScreenCreated needs interval + 3 calls to
        // reach 3 again. With an interval of 5 the counter runs -4, -3, … and raises the flag on
        // the eighth call.
        getRateStore().setCounter(-getIntervalMillis());
        this.prompted = false;
    }

    @Override
    public void like() {
        // Only lowers the in-memory flag and leaves the stored counter alone, so once the counter
        // is 3 or more the next onScreenCreated raises the flag again.
        this.prompted = false;
    }

    @Override
    public void markNeutral() {
        // Any exception while building the intent or starting the activity ends in a short toast.
        // When the navigator has no activity, nothing happens and no toast is shown.
        try {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.velleto.galvaro");
      Context activity = this.rootNavigator.getActivity();
      if (activity != null) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
      }
        }catch (Exception e) {
            Toast.makeText(this.context, "Couldn't find PlayStore on this device", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean isDisliked() {
        return this.prompted;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

    }
    /**
     * Preference-backed holder under the store name passed to the super constructor. Each accessor
     * passes the KProperty entry at the matching index of $$delegatedProperties: 0 for counter, 1
     * for rate and 2 for lastRate. The array order must therefore follow these fields.
     */
    private static final class RateStore extends PreferencesStore {
        // Property references used by the delegated preferences below.
        static final KProperty[] $$delegatedProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(RateStore.class, "counter", "getCounter()J", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(RateStore.class, "rate", "getRate()Lcom/velleto/galvaro/core/data/controllers/RateController$Rate;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(RateStore.class, "lastRate", "getLastRate()J", 0))};

        private final LongPreference counter = new LongPreference("counter", 0L);

        private final ReactionPreference rate = new ReactionPreference("rate", ReactionState.NOT_SET);

        /**
         * The default is the clock time when this store object is built, not a fixed value.
         */
        private final LongPreference lastRate = new LongPreference("lastRate", System.currentTimeMillis());

        public RateStore(Context context) {
            super(context, "rate_controller03");
        }

        public final long getCounter() {
            return this.counter.getValue(this, $$delegatedProperties[0]);
        }

        public final void setCounter(long counter) {
            this.counter.setValue(this, $$delegatedProperties[0], counter);
        }

        public final void setRate(ReactionState value) {
            this.rate.setValue(this, $$delegatedProperties[1], value);
        }

        public final void setLastRate(long lastRate) {
            this.lastRate.setValue(this, $$delegatedProperties[2], lastRate);
        }
    }

}
