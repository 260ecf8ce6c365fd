/*
 * Dagger factory that builds a new ProfitLossPrefs on every get, using the Context its provider
 * returns at that call rather than one captured at construction.
 */
package brief;

import android.content.Context;

import com.velleto.galvaro.portfolio.brief.data.ProfitLossPrefs;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProfitLossPrefsProvider implements Factory {
    private final Provider provider;

    public ProfitLossPrefsProvider(Provider provider) {
        this.provider = provider;
    }

    public static ProfitLossPrefsProvider create(Provider provider) {
        return new ProfitLossPrefsProvider(provider);
    }

    public static ProfitLossPrefs createPrefs(Context context) {
        return new ProfitLossPrefs(context);
    }

    @Override
    public ProfitLossPrefs get() {
        // The provider's value is cast to Context, so a provider yielding another type fails here
        // with ClassCastException.
        return createPrefs((Context) this.provider.get());
    }
}
