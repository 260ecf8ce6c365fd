/*
 * Builds two Retrofit API interfaces, and returns one client implementation under two data
 * interfaces. Both API methods take the same steps. Each reads a base URL from string resources
 * and builds a Retrofit with the given HTTP client, a Gson converter and the RxJava2 call adapter,
 * then creates the interface proxy.
 */
package app.network;

import android.content.Context;

import app.market.data.MarketDataProvider;
import app.market.data.MarketRepository;

import com.google.gson.Gson;

import endpoints.R;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Module with factory functions for make retrofit client.
 * @see WebApiFactory
 * @see MobileApiFactory
 * @see IndexesProviderFactory
 */
public final class ApiModule {
	/**
	 * Create instance of api interface.
	 */
	public MobileApi provideMobileApi(
	  Context context,
	  RxJava2CallAdapterFactory callAdapterFactory,
	  OkHttpClient httpClient,
	  Gson gson
	) {
		// getString throws if the resource is missing. Retrofit.Builder.baseUrl throws
		// IllegalArgumentException unless the URL ends in a slash.
		final String baseUrl = context.getString(R.string.investing_com_mobile);
		final Retrofit retrofit = new Retrofit.Builder()
		  .baseUrl(baseUrl)
		  .client(httpClient)
		  .addConverterFactory(GsonConverterFactory.create(gson))
		  .addCallAdapterFactory(callAdapterFactory)
		  .build();

		// A new Retrofit is built on every call, and this module caches nothing.
		return retrofit.create(MobileApi.class);
	}

	/**
	 * Create instance of api interface.
	 */
	public WebApi provideWebApi(
	  Context context,
	  RxJava2CallAdapterFactory callAdapterFactory,
	  OkHttpClient httpClient,
	  Gson gson
	) {
		final String baseUrl = context.getString(R.string.investing_com_web);
		final Retrofit retrofit = new Retrofit.Builder()
		  .baseUrl(baseUrl)
		  .client(httpClient)
		  .addConverterFactory(GsonConverterFactory.create(gson))
		  .addCallAdapterFactory(callAdapterFactory)
		  .build();

		return retrofit.create(WebApi.class);
	}

	/**
	 * Returns its argument unchanged, so the market data and repository bindings resolve to
	 * whatever instance the caller passes in.
	 */
	public MarketDataProvider provideIndexesProvider(InvestingProvider impl) {
		return impl;
	}

	public MarketRepository provideRepository(InvestingProvider impl) {
		return impl;
	}
}
