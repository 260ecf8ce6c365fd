/*
 * Builds a CommoditiesTickerRepository for dependency injection, taking the Android Context from
 * an untyped provider. Each get() call creates a new repository, so any sharing must come from the
 * scope that uses this factory.
 */
package market.commodities;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CommoditiesRepositoryFactory implements Factory {
    private final Provider contextProvider;

    public CommoditiesRepositoryFactory(Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static CommoditiesRepositoryFactory create(Provider contextProvider) {
        return new CommoditiesRepositoryFactory(contextProvider);
    }

    /**
     * A null context is rejected by the repository's constructor with a null-check failure.
     */
    public static CommoditiesTickerRepository createCommoditiesRepository(Context context) {
        return new CommoditiesTickerRepository(context);
    }


    @Override
    public CommoditiesTickerRepository get() {
        return createCommoditiesRepository((Context) this.contextProvider.get());
    }
}
