package app.billing

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient

/** A client of a payment service's JSON API over the app's OkHttp client, which it takes on first use. */
fun jsonHttpClient(okHttpClient: dagger.Lazy<OkHttpClient>) = HttpClient(OkHttp) {
    engine {
        preconfigured = okHttpClient.get()
    }
    install(ContentNegotiation) {
        json(Json { ignoreUnknownKeys = true })
    }
}
