/*
 * Holds the Stooq wiring: a Retrofit builder aimed at the Stooq host, the typed API built from it,
 * and the binding of MarketDataProvider to the Stooq implementation. Unlike the Binance module, it
 * takes no Gson.
 */
package exchange.stooq;

import app.market.data.MarketDataProvider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import stooqapi.StooqApi;
import stooqapi.StooqConverterFactory;
import stooqapi.StooqMarketDataProvider;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class StooqModule {

  public final Retrofit.Builder provideRetrofitBuilder(
      RxJava2CallAdapterFactory callAdapterFactory,
      OkHttpClient httpClient) {
    // Responses are decoded by StooqConverterFactory rather than a JSON converter, and calls are
    // adapted to RxJava2 by the supplied factory.
    return new Retrofit.Builder()
        .baseUrl("https://stooq.com/")
        .client(httpClient)
        .addConverterFactory(new StooqConverterFactory())
        .addCallAdapterFactory(callAdapterFactory);
  }

  public final StooqApi provideStooqApi(Retrofit.Builder retrofitBuilder) {
    return retrofitBuilder.build().create(StooqApi.class);
  }

  /**
   * Returns the implementation unchanged, binding the MarketDataProvider interface to Stooq.
   */
  public final MarketDataProvider provideStooqRepository(StooqMarketDataProvider impl) {
    return impl;
  }
}
