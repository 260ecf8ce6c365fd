/*
 * Builds AssetAllocationPrefs for dependency injection. get() pulls a Context from the held
 * provider and passes it to newInstance, which calls the constructor, so each get() call yields a
 * new AssetAllocationPrefs; create and the public constructor only store the provider.
 */
package allocation;

import android.content.Context;

import com.velleto.galvaro.screens.portfoliodetails.ui.prefs.AssetAllocationPrefs;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssetAllocationPrefsProvider implements Factory {
    private final Provider contextProvider;

    public AssetAllocationPrefsProvider(Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static AssetAllocationPrefsProvider create(Provider contextProvider) {
        return new AssetAllocationPrefsProvider(contextProvider);
    }

    public static AssetAllocationPrefs newInstance(Context context) {
        return new AssetAllocationPrefs(context);
    }

    @Override
    public AssetAllocationPrefs get() {
        return newInstance((Context)this.contextProvider.get());
    }
}
