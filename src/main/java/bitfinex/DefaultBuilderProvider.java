/*
 * A Dagger factory for the default-host Retrofit.Builder. get() gathers a call adapter factory, an
 * HTTP client and a Gson instance from three providers and passes them to the module, which
 * assembles the builder. The static create and provide allow construction or direct use without
 * going through get().
 */
package bitfinex;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class DefaultBuilderProvider implements Factory<Retrofit.Builder> {
  private final BitfinexModule module;

  private final Provider<RxJava2CallAdapterFactory> callAdapterProvider;

  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<Gson> gsonProvider;

  public DefaultBuilderProvider(BitfinexModule module,
      Provider<RxJava2CallAdapterFactory> callAdapterProvider, Provider<OkHttpClient> httpClientProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.callAdapterProvider = callAdapterProvider;
    this.httpClientProvider = httpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  public static DefaultBuilderProvider create(BitfinexModule module,
      Provider<RxJava2CallAdapterFactory> callAdapterProvider, Provider<OkHttpClient> httpClientProvider,
      Provider<Gson> gsonProvider) {
    return new DefaultBuilderProvider(module, callAdapterProvider, httpClientProvider,
        gsonProvider);
  }

  public static Retrofit.Builder provide(BitfinexModule instance,
      RxJava2CallAdapterFactory callAdapterFactory, OkHttpClient httpClient, Gson gson) {
    // A null from provideDefaultRetrofitBuilder ends in an exception here instead of being
    // returned.
    return Preconditions.checkNotNullFromProvides(instance.provideDefaultRetrofitBuilder(callAdapterFactory, httpClient, gson));
  }

  @Override
  public Retrofit.Builder get() {
    // The arguments are fetched in call adapter, client, Gson order. The module creates a new
    // builder on every call, so two get() calls never share one.
    return provide(module, callAdapterProvider.get(), httpClientProvider.get(), gsonProvider.get());
  }
}
