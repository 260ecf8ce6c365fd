package request

import android.content.Context
import client.ApiClient

/** The query parameters every request to Investing.com carries: the API asked and the app's language. */
fun buildRequestParams(context: Context, client: ApiClient): Map<String, String> =
    mapOf("client" to client.name.lowercase(), "lang" to context.resources.configuration.locales[0].language)
