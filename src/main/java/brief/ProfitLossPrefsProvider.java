package brief;

import android.content.Context;

import com.velleto.galvaro.portfolio.brief.data.ProfitLossPrefs;

import iz.a_2;
import yw.d_2;

/**
 * Builds a new ProfitLossPrefs on every get(), from the Context the provider supplies.
 */
public final class ProfitLossPrefsProvider implements d_2 {
    private final a_2 provider;

    public ProfitLossPrefsProvider(a_2 provider) {
        this.provider = provider;
    }

    public static ProfitLossPrefsProvider create(a_2 provider) {
        return new ProfitLossPrefsProvider(provider);
    }

    public static ProfitLossPrefs createPrefs(Context context) {
        return new ProfitLossPrefs(context);
    }

    @Override
    public ProfitLossPrefs get() {
        // The provider's value must be a Context, or the cast throws.
        return createPrefs((Context) this.provider.get());
    }
}
