/*
 * Holds the treasury networking setup used by the three factories: an HTTP client with a time
 * limit inside a Retrofit builder, the API built from that builder, and the repository binding.
 * The builder must exist before the API can be made; provideRepository simply returns its argument
 * as the MarketDataProvider.
 */
package app.treasury;

import app.fenvotix.SecurityPriceApi;
import app.fenvotix.TreasuryMarketDataProvider;
import app.market.data.MarketDataProvider;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class TreasuryModule {
  public final Retrofit.Builder provideRetrofitBuilder(RxJava2CallAdapterFactory callAdapterFactory,
      OkHttpClient httpClient) {
    Intrinsics.checkNotNullParameter(callAdapterFactory, "callAdapterFactory");
    Intrinsics.checkNotNullParameter(httpClient, "httpClient");
    // newBuilder() starts from the given client's settings without changing that client. The
    // 10-second call timeout bounds the whole call, including connecting, retries and reading the
    // body.
    final OkHttpClient client = httpClient.newBuilder().callTimeout(10L, TimeUnit.SECONDS).build();
    final Retrofit.Builder builder = new Retrofit.Builder().baseUrl("https://www.treasurydirect.gov/").client(client).addCallAdapterFactory(callAdapterFactory);
    Intrinsics.checkNotNullExpressionValue(builder, "Builder()\n              \u2026ctory(callAdapterFactory)");
    return builder;
  }

  public final SecurityPriceApi provideTreasuryApi(Retrofit.Builder retrofitBuilder) {
    Intrinsics.checkNotNullParameter(retrofitBuilder, "retrofitBuilder");
    // build() runs on every call, so each API instance gets its own Retrofit object.
    SecurityPriceApi api = retrofitBuilder.build().create(SecurityPriceApi.class);
    Intrinsics.checkNotNullExpressionValue(api, "retrofitBuilder.build().\u2026sTreasuryApi::class.java)");
    return api;
  }

  public final MarketDataProvider provideRepository(TreasuryMarketDataProvider impl) {
    Intrinsics.checkNotNullParameter(impl, "impl");
    return impl;
  }
}
