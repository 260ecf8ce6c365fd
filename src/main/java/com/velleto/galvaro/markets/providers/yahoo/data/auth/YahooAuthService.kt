/*
 * Obtains a crumb token for Yahoo requests, caches it in memory and in Prefs, and refetches it
 * when a request fails with a missing-crumb error or HTTP 401. To fetch, it clears cookies and the
 * cached crumb, then loads the home page and extracts the crumb. If that page was reached by a
 * redirect carrying a sessionId, it posts the consent form and reads the crumb from that response
 * instead. authTransformer retries Singles through this path, while getCrumb and handleCrumbError
 * serve coroutine callers.
 */
package com.velleto.galvaro.markets.providers.yahoo.data.auth

import android.util.Log
import com.velleto.galvaro.core.data.net.StoreCookieJar
import extensions.empty
import io.reactivex.Flowable
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxFlowable
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response
import app.yahoo.YahooApi
import yd.Prefs
import java.util.concurrent.atomic.AtomicInteger

class YahooAuthService(
    private val yahooApi: YahooApi,
    private val prefs: Prefs,
    private val storeCookieJar: StoreCookieJar,
) {

    /**
     * Counts consecutive crumb retries across every Single wrapped by authTransformer; any success
     * resets it to zero.
     */
    private val counter = AtomicInteger()
    /**
     * Volatile because getCrumb reads it without the mutex. It starts from the saved value, so a
     * crumb survives restarts.
     */
    @Volatile
    private var crumb: String? = prefs.loadCrumb()
    private val mutex = Mutex()

    private suspend fun acceptCollectConsent(sessionId: String): Response<ResponseBody> {
        Log.d("Yahoo1", "call 'acceptCollectConsent'")

        val responseString = yahooApi.collectConsent(sessionId).body()!!.string()
        // If the page has no token, an empty csrfToken is posted instead of failing here.
        val csrfToken = CsrfRegex.find(responseString)?.groupValues?.get(1) ?: String.empty()
        val fields = mapOf(
            "csrfToken" to csrfToken,
            "sessionId" to sessionId,
            "originalDoneUrl" to "https://finance.yahoo.com/screener/predefined/most_actives?guccounter=1",
            "namespace" to "yahoo",
            "agree" to "agree"
        )

        return yahooApi.postConsent(fields, sessionId)
    }

    // Retries crumb errors with a freshly fetched crumb, at most 10 times in a row
    private fun handleCrumbErrors(errorHandler: Flowable<Throwable>): Flowable<*> {
        return errorHandler.flatMap { error ->
            val isMissingCrumb = error is YahooMissingCrumbException
            val isExpiredCrumb = error is HttpException && error.code() == 401
            // The counter is reset only after a request succeeds, so failed fetches and refused
            // retries keep counting toward the limit and the eleventh consecutive error is passed
            // through.
            if ((isMissingCrumb || isExpiredCrumb) && counter.getAndIncrement() < 10) {
                // The emitted crumb only tells retryWhen to resubscribe; internalGetCrumb has
                // already stored it.
                rxFlowable(Dispatchers.Main) {
                    send(fetchCrumb())
                }
            } else Flowable.error(error)
        }
    }

    private suspend fun clearCrumb() {
        // Clearing cookies makes the next home page request start a fresh session.
        storeCookieJar.clear()

        mutex.withLock {
            // The crumb is set to empty in memory but null in Prefs; getCrumb treats both blank
            // and null as missing.
            crumb = String.empty()
            prefs.saveCrumb(null)
        }
    }

    private suspend fun fetchCrumb(): String {
        clearCrumb()
        try {
            return requestCrumb()
        } catch (e: Exception) {
            Log.e("Yahoo", "Cannot fetch crumb", e)
            // Rethrown after logging so the failure reaches the retry logic or the caller of
            // getCrumb.
            throw e
        }
    }

    private suspend fun requestCrumb(): String {
        val homeResponse = yahooApi.fetchHomePage()
        return try {
            internalGetCrumb(homeResponse)
        } catch (e: YahooRequestAcceptException) {
            // Only one consent round is attempted. If the consent response also lacks a crumb,
            // internalGetCrumb's exception propagates.
            internalGetCrumb(acceptCollectConsent(e.sessionId))
        }
    }

    private suspend fun internalGetCrumb(homeResponse: Response<ResponseBody>): String {
        val homePageText = homeResponse.body()?.string()!!
        val crumbMatch = CrumbRegex.find(homePageText)
        if (crumbMatch != null) {
            val crumb = crumbMatch.groupValues[1]
            mutex.withLock {
                prefs.saveCrumb(crumb)
                this.crumb = crumb
            }
            return crumb
        } else {
            Log.d("Yahoo1", "internalGetCrumb: crumb not found")
            // A missing crumb after a redirect whose final URL has a sessionId query parameter is
            // treated as a consent page.
            if (homeResponse.raw().priorResponse != null) {
                val sessionId = homeResponse.raw().request.url.queryParameter("sessionId")
                if (sessionId != null) {
                    Log.d("Yahoo1", "internalGetCrumb: throw YahooRequestAcceptException")
                    throw YahooRequestAcceptException(sessionId)
                }
            }
            throw YahooMissingCrumbException("Cannot find crumb in response")
        }
    }

    /**
     * For example, after clearCrumb the crumb is "", so this call fetches a new one.
     */
    suspend fun getCrumb() =
        crumb.let { if (it.isNullOrBlank()) fetchCrumb() else it }

    /**
     * Returns true after clearing the crumb, so the next getCrumb call fetches a fresh one before
     * the caller retries.
     */
    suspend fun handleCrumbError(e: Exception): Boolean {
        if ((e is YahooMissingCrumbException || (e is HttpException && e.code() == 401)).not()) return false

        clearCrumb()
        return true
    }

    class YahooMissingCrumbException(message: String) : RuntimeException(message)
    class YahooRequestAcceptException(val sessionId: String) : RuntimeException()

    /**
     * doOnSuccess comes before retryWhen, so only a successful emission resets the counter.
     */
    fun <T> authTransformer(upstream: Single<T>): Single<T> = upstream.doOnSuccess { counter.set(0) }.retryWhen { errors ->
        handleCrumbErrors(errors)
    }

    companion object {
        /**
         * Only alphanumeric crumbs match.
         */
        private val CrumbRegex by lazy { Regex("crumb=([a-zA-Z0-9]+)") }
        private val CsrfRegex by lazy { Regex("<input type=\"hidden\" name=\"csrfToken\" value=\"(.*)\">") }
    }
}
