/*
 * Builds the Yahoo Finance market provider from one Retrofit API and one cookie jar. The API's
 * OkHttp client is derived from HttpClientModule's client with this jar added, so the stub-server
 * redirection applies here as well when that property is set. The auth service gets the same API
 * and the same jar.
 */
package com.velleto.galvaro.common.di

import analytics.CrashReporter
import android.content.Context
import app.market.PeriodValue
import app.yahoo.YahooApi
import app.yahoo.YahooMarketProvider
import com.velleto.galvaro.core.data.net.StoreCookieJar
import com.velleto.galvaro.markets.providers.yahoo.data.auth.YahooAuthService
import di.RemoteConfig
import java.lang.reflect.Type
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import yd.Prefs

/** Yahoo Finance: its API over the app's OkHttp client with a cookie store of its own, the crumb service, the provider. */
object YahooModule {
    fun provideYahooMarketProvider(context: Context, crashes: CrashReporter, remoteConfig: RemoteConfig): YahooMarketProvider {
        // One jar goes both to the client and to YahooAuthService, so the cookies any API response
        // sets are the ones the auth service sees.
        val cookieJar = StoreCookieJar()
        val api = Retrofit.Builder()
            .baseUrl("https://query1.finance.yahoo.com/")
            .client(HttpClientModule.provideOkHttpClient().newBuilder().cookieJar(cookieJar).build())
            .addConverterFactory(PeriodValueConverterFactory)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(YahooApi::class.java)
        return YahooMarketProvider(context, crashes, api, remoteConfig, YahooAuthService(api, Prefs(context), cookieJar))
    }

    /** Periods and intervals go into queries as their strings ("5d", "1wk"). */
    private object PeriodValueConverterFactory : Converter.Factory() {
        /**
         * This factory claims only PeriodValue and its subclasses. Returning null leaves every
         * other type to the later factories or to Retrofit's default string conversion.
         */
        override fun stringConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, String>? =
            if (type is Class<*> && PeriodValue::class.java.isAssignableFrom(type)) Converter<PeriodValue, String> { it.value }
            else null
    }
}
