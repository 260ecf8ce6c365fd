package com.velleto.galvaro.common.di

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * The app's one OkHttp client. When the system property [STUB_SERVER] names a base URL, every request is
 * sent there instead, its original host kept in the Host header (the local stand-in server routes by it);
 * redirects are then followed here, so that each hop, to whatever host, goes there too.
 */
object HttpClientModule {
    const val STUB_SERVER = "app.stubServer"

    fun provideOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        System.getProperty(STUB_SERVER)?.toHttpUrl()?.let { stub ->
            builder.followRedirects(false).addInterceptor { chain -> followToStub(chain, stub) }
        }
        return builder.build()
    }

    private fun followToStub(chain: Interceptor.Chain, stub: HttpUrl): Response {
        var request = chain.request()
        var prior: Response? = null
        while (true) {
            val url = request.url.newBuilder().scheme(stub.scheme).host(stub.host).port(stub.port).build()
            val response = chain.proceed(request.newBuilder().url(url).header("Host", request.url.host).build())
                .newBuilder().request(request).priorResponse(prior).build()
            val location = response.header("Location")?.let { request.url.resolve(it) }
            if (!response.isRedirect || location == null) return response
            response.close()
            prior = response.newBuilder().body(null).build()
            // A redirect after a POST is followed with a GET, as OkHttp does.
            request = Request.Builder().url(location).headers(request.headers).removeHeader("Content-Type").build()
        }
    }
}
