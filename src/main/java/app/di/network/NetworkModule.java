/*
 * Holds the network bindings: Retrofit services for MoexApi and BcsApi, and methods that expose
 * one ApiRepository under the MarketDataProvider, MarketService and MarketSupport types. The MoEx
 * path has two steps: provideRetrofitBuilder prepares a builder with a fixed base URL and a client
 * with a call timeout, and provideMoexApi builds it. The Bcs service is built in a single step,
 * with its base URL read from a string resource and the HTTP client used as given.
 */
package app.di.network;

import android.content.res.Resources;

import app.market.api.ApiRepository;
import app.market.api.BcsApi;
import app.market.api.MoexApi;
import app.market.config.BcsConfig;
import app.market.data.MarketDataProvider;
import app.market.data.MarketService;
import app.market.data.MarketSupport;

import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule {
    /**
     * Returns impl itself under the interface type, without wrapping it.
     */
    public final MarketDataProvider provideMoexRepository(ApiRepository impl) {
        Intrinsics.checkNotNullParameter(impl, "impl");
        return impl;
    }

    public final MoexApi provideMoexApi(Retrofit.Builder retrofitBuilder) {
        Intrinsics.checkNotNullParameter(retrofitBuilder, "retrofitBuilder");
        MoexApi moexApi = retrofitBuilder.build().create(MoexApi.class);
        Intrinsics.checkNotNullExpressionValue(moexApi, "retrofitBuilder.build().…eate(MoexApi::class.java)");
        return moexApi;
    }

    public final Retrofit.Builder provideRetrofitBuilder(RxJava2CallAdapterFactory callAdapterFactory, OkHttpClient httpClient, Gson gson) {
        Intrinsics.checkNotNullParameter(callAdapterFactory, "callAdapterFactory");
        Intrinsics.checkNotNullParameter(httpClient, "httpClient");
        Intrinsics.checkNotNullParameter(gson, "gson");
        // newBuilder derives a separate client from the shared one, so the 10 second limit on each
        // whole call applies only to MoEx requests and leaves the injected client unchanged.
        OkHttpClient client = httpClient.newBuilder().callTimeout(10L, TimeUnit.SECONDS).build();
        // Retrofit requires a base URL that ends with a slash, so relative endpoint paths resolve
        // beneath it.
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl("https://iss.moex.com/").client(client).addConverterFactory(GsonConverterFactory.create(gson)).addCallAdapterFactory(callAdapterFactory);
        Intrinsics.checkNotNullExpressionValue(builder, "Builder()\n            .b…ctory(callAdapterFactory)");
        return builder;
    }

    public final BcsApi provideBcsApi(Resources resources, RxJava2CallAdapterFactory callAdapterFactory, OkHttpClient httpClient, Gson gson) {
        Intrinsics.checkNotNullParameter(resources, "resources");
        Intrinsics.checkNotNullParameter(callAdapterFactory, "callAdapterFactory");
        Intrinsics.checkNotNullParameter(httpClient, "httpClient");
        Intrinsics.checkNotNullParameter(gson, "gson");
        // Unlike the MoEx path, no call timeout is added here, so Bcs calls keep whatever limits
        // the injected client already has.
        BcsApi bcsApi = new Retrofit.Builder().baseUrl(resources.getString(BcsConfig.baseUrl)).client(httpClient).addConverterFactory(GsonConverterFactory.create(gson)).addCallAdapterFactory(callAdapterFactory).build().create(BcsApi.class);
        Intrinsics.checkNotNullExpressionValue(bcsApi, "Builder()\n            .b…reate(BcsApi::class.java)");
        return bcsApi;
    }

    public final MarketService provideServiceRepository(ApiRepository impl) {
        Intrinsics.checkNotNullParameter(impl, "impl");
        return impl;
    }

    public final MarketSupport provideBcsRepository(ApiRepository impl) {
        Intrinsics.checkNotNullParameter(impl, "impl");
        return impl;
    }
}
