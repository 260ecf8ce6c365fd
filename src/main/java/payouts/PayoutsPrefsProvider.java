package payouts;

import android.content.Context;

import com.velleto.galvaro.portfolio.payouts.data.PayoutsPrefs;

import iz.a_2;
import yw.d_2;

/**
 * Builds a new PayoutsPrefs on every get(), from the Context the provider supplies.
 */
public final class PayoutsPrefsProvider implements d_2 {
    private final a_2 provider;

    public PayoutsPrefsProvider(a_2 provider) {
        this.provider = provider;
    }

    public static PayoutsPrefsProvider create(a_2 provider) {
        return new PayoutsPrefsProvider(provider);
    }

    public static PayoutsPrefs createPrefs(Context context) {
        return new PayoutsPrefs(context);
    }

    @Override
    public PayoutsPrefs get() {
        // The provider's value must be a Context, or the cast throws.
        return createPrefs((Context) this.provider.get());
    }
}
