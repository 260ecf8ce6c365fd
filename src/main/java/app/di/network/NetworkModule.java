package app.di.network;

import android.content.res.Resources;

import app.market.api.ApiRepository;
import app.market.api.BcsApi;
import app.market.api.MoexApi;
import app.market.config.BcsConfig;
import app.market.data.MarketDataProvider;
import app.market.data.MarketService;
import app.market.data.MarketSupport;

import java.util.concurrent.TimeUnit;

import n30.z_2;

import w40.d0_2;

/**
 * Binds ApiRepository to three roles. All three methods return the same impl unchanged.
 */
public final class NetworkModule {
    public final MarketDataProvider provideMoexRepository(ApiRepository impl) {
        yz.s_2.g(impl, "impl");
        return impl;
    }

    public final MoexApi provideMoexApi(d0_2.b_2 retrofitBuilder) {
        yz.s_2.g(retrofitBuilder, "retrofitBuilder");
        // Builds a fresh service from the builder on each call.
        Object obj = retrofitBuilder.e().b(MoexApi.class);
        yz.s_2.f(obj, "retrofitBuilder.build().…eate(MoexApi::class.java)");
        return (MoexApi)obj;
    }

    public final d0_2.b_2 provideRetrofitBuilder(x40.g_2 callAdapterFactory, z_2 httpClient, su.d_2 gson) {
        yz.s_2.g(callAdapterFactory, "callAdapterFactory");
        yz.s_2.g(httpClient, "httpClient");
        yz.s_2.g(gson, "gson");
        // MOEX calls use a client derived from httpClient with a 10-second setting, while the BCS
        // builder below uses httpClient as passed.
        z_2 build = httpClient.H().c(10L, TimeUnit.SECONDS).b();
        // The base address ends in a slash so relative endpoint paths resolve under it.
        d0_2.b_2 builder = new d0_2.b_2().c("https://iss.moex.com/").g(build).b(y40.a_2.f(gson)).a(callAdapterFactory);
        yz.s_2.f(builder, "Builder()\n            .b…ctory(callAdapterFactory)");
        return builder;
    }

    public final BcsApi provideBcsApi(Resources resources, x40.g_2 callAdapterFactory, z_2 httpClient, su.d_2 gson) {
        yz.s_2.g(resources, "resources");
        yz.s_2.g(callAdapterFactory, "callAdapterFactory");
        yz.s_2.g(httpClient, "httpClient");
        yz.s_2.g(gson, "gson");
        // The base address comes from resources, so it can vary by resource configuration without
        // code changes.
        Object retrofit = new d0_2.b_2().c(resources.getString(BcsConfig.baseUrl)).g(httpClient).b(y40.a_2.f(gson)).a(callAdapterFactory).e().b(BcsApi.class);
        yz.s_2.f(retrofit, "Builder()\n            .b…reate(BcsApi::class.java)");
        return (BcsApi)retrofit;
    }

    public final MarketService provideServiceRepository(ApiRepository impl) {
        yz.s_2.g(impl, "impl");
        return impl;
    }

    public final MarketSupport provideBcsRepository(ApiRepository impl) {
        yz.s_2.g(impl, "impl");
        return impl;
    }
}
