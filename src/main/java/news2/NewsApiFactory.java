/*
 * Supplies the RssApi by delegating to NewsApiModule. get() fetches a Retrofit.Builder from its
 * provider and calls provideApi, which has the module build Retrofit and create the interface,
 * then rejects a null result through Preconditions.
 */
package news2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import news.RssApi;

import retrofit2.Retrofit;

public final class NewsApiFactory implements Factory {
    private final NewsApiModule module;
    private final Provider builderProvider;

    public NewsApiFactory(NewsApiModule module, Provider builderProvider) {
        this.module = module;
        this.builderProvider = builderProvider;
    }

    public static NewsApiFactory create(NewsApiModule module, Provider builderProvider) {
        return new NewsApiFactory(module, builderProvider);
    }

    public static RssApi provideApi(NewsApiModule instance, Retrofit.Builder builder) {
        // The created API passes through Preconditions.checkNotNullFromProvides before being returned.
        return Preconditions.checkNotNullFromProvides(instance.createApi(builder));
    }

    @Override
    public RssApi get() {
        // The same module instance serves every call, while the builder provider is read again on
        // each get().
        return provideApi(this.module, (Retrofit.Builder)this.builderProvider.get());
    }
}
