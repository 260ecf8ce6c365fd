/*
 * Holds the Binance wiring: a Retrofit builder pointed at the Binance host, the typed API created
 * from that builder, and the binding of the market data provider interface to the Binance
 * implementation. The factory classes in this package call these methods.
 */
package exchange.binance;

import binanceapi.BinanceApi;
import binanceapi.BinanceMarketDataProvider;

import com.google.gson.Gson;

import app.market.data.MarketDataProvider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class BinanceModule {

  public final Retrofit.Builder provideRetrofitBuilder(
      RxJava2CallAdapterFactory callAdapterFactory,
      OkHttpClient httpClient,
      Gson gson) {
    // JSON bodies are parsed with the supplied Gson, and calls are adapted to RxJava2 types by the
    // supplied call adapter factory.
    return new Retrofit.Builder()
        .baseUrl("https://api.binance.com/")
        .client(httpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(callAdapterFactory);
  }

  public final BinanceApi provideBinanceApi(Retrofit.Builder retrofitBuilder) {
    // Calling build() here means each call creates a fresh Retrofit instance from the builder's
    // current settings.
    return retrofitBuilder.build().create(BinanceApi.class);
  }

  /**
   * Returns the implementation unchanged, so code that asks for MarketDataProvider receives the
   * Binance implementation.
   */
  public final MarketDataProvider provideBinanceRepository(BinanceMarketDataProvider impl) {
    return impl;
  }
}
