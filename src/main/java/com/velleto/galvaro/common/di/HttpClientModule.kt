package com.velleto.galvaro.common.di

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient

/**
 * The app's one OkHttp client. When the system property [STUB_SERVER] names a base URL, every request is
 * sent there instead, its original host kept in the Host header (the local stand-in server routes by it).
 */
object HttpClientModule {
    const val STUB_SERVER = "app.stubServer"

    fun provideOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        System.getProperty(STUB_SERVER)?.toHttpUrl()?.let { stub ->
            builder.addInterceptor { chain ->
                val request = chain.request()
                val url = request.url.newBuilder().scheme(stub.scheme).host(stub.host).port(stub.port).build()
                chain.proceed(request.newBuilder().url(url).header("Host", request.url.host).build())
            }
        }
        return builder.build()
    }
}
