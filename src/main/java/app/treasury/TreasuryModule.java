package app.treasury;

import app.fenvotix.SecurityPriceApi;
import app.fenvotix.TreasuryMarketDataProvider;
import app.market.data.MarketDataProvider;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import n30.z_2;

import w40.d0_2;

import x40.g_2;

public final class TreasuryModule {
  public final d0_2.b_2 provideRetrofitBuilder(g_2 callAdapterFactory,
      z_2 httpClient) {
    Intrinsics.checkNotNullParameter(callAdapterFactory, "callAdapterFactory");
    Intrinsics.checkNotNullParameter(httpClient, "httpClient");
    // Sets a 10-second time limit on the client this builder uses.
    final z_2 client = httpClient.H().c(10L, TimeUnit.SECONDS).b();
    // Requests from this builder resolve against the treasury host, with the given call adapter
    // factory.
    final d0_2.b_2 builder = (new d0_2.b_2()).c("https://www.treasurydirect.gov/").g(client).a(callAdapterFactory);
    Intrinsics.checkNotNullExpressionValue(builder, "Builder()\n              \u2026ctory(callAdapterFactory)");
    return builder;
  }

  public final SecurityPriceApi provideTreasuryApi(d0_2.b_2 retrofitBuilder) {
    Intrinsics.checkNotNullParameter(retrofitBuilder, "retrofitBuilder");
    // Builds a new API instance from the builder on each call.
    Object api = retrofitBuilder.e().b(SecurityPriceApi.class);
    Intrinsics.checkNotNullExpressionValue(api, "retrofitBuilder.build().\u2026sTreasuryApi::class.java)");
    return (SecurityPriceApi) api;
  }

  public final MarketDataProvider provideRepository(TreasuryMarketDataProvider impl) {
    Intrinsics.checkNotNullParameter(impl, "impl");
    // Binds the treasury implementation as the MarketDataProvider without wrapping it.
    return impl;
  }
}
