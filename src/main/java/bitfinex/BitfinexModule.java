/*
 * Sets up how the Bitfinex API clients are built. Two Retrofit builders share the given OkHttp
 * client, Gson converter and RxJava2 call adapter and differ only in their base URL. The API
 * interfaces are created from whichever builder they are given. One BitfinexTickerSource combines
 * the public and default APIs, and that same object is handed out both as a DividendProvider and
 * as a MarketDataProvider.
 */
package bitfinex;

import app.market.data.DividendProvider;
import app.market.data.MarketDataProvider;
import com.google.gson.Gson;
import finex.FinexDefaultApi;
import finex.FinexPubApi;
import markets.bitfinex.BitfinexTickerSource;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class BitfinexModule {
    public final BitfinexTickerSource provideImpl(FinexPubApi finexPubApi, FinexDefaultApi finexDefaultApi) {
        return new BitfinexTickerSource(finexPubApi, finexDefaultApi);
    }

    /**
     * Returns the argument itself, so the dividend view and the ticker source are one object.
     */
    public final DividendProvider bindDividendProvider(BitfinexTickerSource impl) {
        return impl;
    }

    public final FinexDefaultApi provideDefaultApi(Retrofit.Builder retrofitBuilder) {
        // Each call runs build() again and gets a fresh Retrofit. The host comes from the builder
        // passed in, not from this method.
        return retrofitBuilder.build().create(FinexDefaultApi.class);
    }

    /**
     * Same instance as in bindDividendProvider, exposed here as a MarketDataProvider.
     */
    public final MarketDataProvider bindMarketDataProvider(BitfinexTickerSource impl) {
        return impl;
    }

    public final FinexPubApi providePubApi(Retrofit.Builder retrofitBuilder) {
        // Like provideDefaultApi, the base URL depends entirely on which builder the caller
        // supplies.
        return retrofitBuilder.build().create(FinexPubApi.class);
    }

    public final Retrofit.Builder provideDefaultRetrofitBuilder(RxJava2CallAdapterFactory callAdapterFactory,
                                                                OkHttpClient httpClient, Gson gson) {
        // Retrofit requires a base URL that ends in a slash, as both URLs here do. Each call
        // returns a new, unbuilt builder, so callers can still change it before build().
        return new Retrofit.Builder()
                .baseUrl("https://api.bitfinex.com/")
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(callAdapterFactory);
    }

    public final Retrofit.Builder providePubRetrofitBuilder(RxJava2CallAdapterFactory callAdapterFactory,
                                                            OkHttpClient httpClient, Gson gson) {
        // Same setup as the default builder, apart from the public API host.
        return new Retrofit.Builder()
                .baseUrl("https://api-pub.bitfinex.com/")
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(callAdapterFactory);
    }
}
