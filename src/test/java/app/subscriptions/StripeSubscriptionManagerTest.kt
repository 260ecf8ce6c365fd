/*
 * Tests the Stripe subscription manager directly, built by manager with a BillingApi against a
 * StubServer on a given data directory, a PurchaseCache, and an AuthSession whose token and user
 * id are both userToken. Tests set the cache's last check time with checkedAt relative to now,
 * call loadBalance, then read fetchPlans for paid or unpaid and shouldRefresh().timestamp for when
 * the purchase was last checked. renewedInBackground polls the main looper to catch a refresh that
 * loadBalance left running. stop closes the server and clears the property after each test, so
 * every test must call manager first.
 */
package app.subscriptions

import analytics.CrashReporter
import android.os.Looper
import app.billing.BillingApi
import app.billing.PurchaseCache
import app.billing.TimeProvider
import app.billing.model.CacheEntry
import app.billing.stripe.StripeCoordinator
import app.common.models.AuthSession
import app.injection2.InstallSourceDetectorFactory
import billing.PlayPurchaseRequest
import com.velleto.galvaro.common.di.HttpClientModule
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class StripeSubscriptionManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val now = TimeProvider().now()
    /**
     * 3600 per hour: now, expireAt and the cache timestamps are all handled in seconds here.
     */
    private val hour = 3600L
    private val cache = PurchaseCache(context)
    /**
     * A var, so a test can sign the session out midway by setting it to null.
     */
    private var userToken: String? = "user-1"
    private lateinit var server: StubServer

    private val session = object : AuthSession {
        override fun getToken(): String? = userToken
        override fun getUserId(): String? = userToken
        override fun isAuthorized(): Boolean = userToken != null
        override fun refresh() {}
        override suspend fun fetchProfile(): Any? = null
    }

    private fun manager(dataDir: File): StripeSubscriptionManager {
        server = StubServer(dataDir).start()
        System.setProperty(HttpClientModule.STUB_SERVER, server.url)
        // The client is built only when the lambda runs, after STUB_SERVER has been set above.
        val api = BillingApi { HttpClientModule.provideOkHttpClient() }
        return StripeSubscriptionManager(InstallSourceDetectorFactory.newInstance(context), api, cache, session,
            CrashReporter(), TimeProvider(), StripeCoordinator(app.navigation.NavigatorFactory.createNavigator()))
    }

    /** Billing data whose only purchase is the given one, as a test alone may have it. */
    private fun dataWithPurchase(purchase: String): File = Files.createTempDirectory("billing").toFile().also {
        // Each call gets its own temp directory whose billing.json has no products and only
        // [purchase].
        File(it, "billing.json").writeText("""{"products": [], "purchases": [$purchase]}""")
    }

    private suspend fun checkedAt(timestamp: Long) = cache.saveTimestamp(CacheEntry.fromTimestamp(timestamp))

    /** Lets the main thread run the manager's background work; true once it has renewed the cache. */
    private suspend fun renewedInBackground(): Boolean {
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            // Done once the cache's timestamp has reached now; up to 50 tries with 40 ms pauses,
            // about two seconds.
            if (cache.shouldRefresh().timestamp >= now) return true
            delay(40)
        }
        return false
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty(HttpClientModule.STUB_SERVER)
    }

    @Test
    fun plansComeSortedAndTheUserIsUnpaid(): Unit = runBlocking {
        // With the stub data the manager is enabled, its two products arrive in order 1 then 2,
        // and a check against the API finds no purchase for user-1.
        val manager = manager(File("stubs/data"))
        assertTrue(manager.isEnabled())
        val plans = manager.fetchSubscriptions().map { (it as PlayPurchaseRequest).product.order }
        assertEquals(listOf(1, 2), plans)
        manager.refreshPurchase(checkWithApi = true)
        assertFalse(manager.fetchPlans())
    }

    @Test
    fun purchaseCheckIsTrustedForADayAndRenewedAfterHalfADay(): Unit = runBlocking {
        // The purchase expires a day after now, so the user counts as paid in every case below.
        val manager = manager(dataWithPurchase("""{"userId": "user-1", "expireAt": ${now + 24 * hour}, "period": "month"}"""))
        // Past a day only the API's answer counts, and it is awaited.
        checkedAt(now - 25 * hour)
        manager.loadBalance()
        assertTrue(manager.fetchPlans())
        // 25 hours back is past the 24-hour limit, so loadBalance waited for the API and the
        // timestamp is now or later.
        assertTrue(cache.shouldRefresh().timestamp >= now)
        // From 12 to 24 hours the check is trusted, and renewed in the background.
        checkedAt(now - 13 * hour)
        manager.loadBalance()
        assertTrue(manager.fetchPlans())
        // 13 hours back the cached check still counts, and its timestamp stays put until the
        // background renewal lands.
        assertEquals(now - 13 * hour, cache.shouldRefresh().timestamp)
        assertTrue(renewedInBackground())
        // Up to 12 hours it is trusted as it is.
        checkedAt(now - 11 * hour)
        manager.loadBalance()
        assertTrue(manager.fetchPlans())
        // 11 hours back nothing is renewed within the polling window.
        assertFalse(renewedInBackground())
    }

    @Test
    fun failedPurchasesCallCountsAsExpiredAndNoTokenAsUnpaid(): Unit = runBlocking {
        val manager = manager(File("stubs/data"))
        // With the server closed the purchases call fails; the user counts as unpaid and the cache
        // is emptied rather than kept.
        server.close()
        checkedAt(now - 25 * hour)
        manager.loadBalance()
        assertFalse(manager.fetchPlans())
        assertSame(CacheEntry.Empty, cache.shouldRefresh())

        // Without a token the user is likewise unpaid and the cache ends up empty.
        userToken = null
        checkedAt(now - 25 * hour)
        manager.loadBalance()
        assertFalse(manager.fetchPlans())
        assertSame(CacheEntry.Empty, cache.shouldRefresh())
    }
}
