package market.commodities;

import android.content.Context;

import iz.a_2;

import yw.d_2;

/**
 * Builds a new repository on each get(), using the context from the provider.
 */
public final class CommoditiesRepositoryFactory implements d_2 {
    private final a_2 contextProvider;

    public CommoditiesRepositoryFactory(a_2 provider) {
        this.contextProvider = provider;
    }

    public static CommoditiesRepositoryFactory create(a_2 provider) {
        return new CommoditiesRepositoryFactory(provider);
    }

    public static CommoditiesTickerRepository createCommoditiesRepository(Context context) {
        return new CommoditiesTickerRepository(context);
    }


    @Override
    public CommoditiesTickerRepository get() {
        // The provider result is cast to Context.
        return createCommoditiesRepository((Context) this.contextProvider.get());
    }
}
