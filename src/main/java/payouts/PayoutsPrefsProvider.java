/*
 * Dagger factory that creates a new PayoutsPrefs on each get, using the Context fetched from its
 * provider at that call. create wraps a provider, while createPrefs builds prefs directly from a
 * Context.
 */
package payouts;

import android.content.Context;

import com.velleto.galvaro.portfolio.payouts.data.PayoutsPrefs;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PayoutsPrefsProvider implements Factory {
    private final Provider provider;

    public PayoutsPrefsProvider(Provider provider) {
        this.provider = provider;
    }

    public static PayoutsPrefsProvider create(Provider provider) {
        return new PayoutsPrefsProvider(provider);
    }

    public static PayoutsPrefs createPrefs(Context context) {
        return new PayoutsPrefs(context);
    }

    @Override
    public PayoutsPrefs get() {
        // The provider's value is cast to Context, so a provider of another type fails here with
        // ClassCastException.
        return createPrefs((Context) this.provider.get());
    }
}
