/*
 * Walks the subscriptions sheet and its payment routes through the UI under Robolectric. start
 * runs a StubServer on a data directory, sets the default locale, can mark the app as installed
 * from the Play Store and can sign a Firebase user in; tearDown undoes all three, so start must
 * run before anything else in a test. upgrade opens Settings, then Upgrade, and returns the
 * activity with the plans sheet; pick taps a plan card by its text and returns the payment sheet
 * that opens; pageReturns hands that sheet's web view a result url as a redirect. Which plans,
 * prices and texts appear depends on the locale and install source chosen in start.
 */
package app.subscriptions

import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.billing.ui.SubscriptionsSheet
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.velleto.galvaro.common.di.HttpClientModule
import com.velleto.galvaro.common.ui.GalvaroApplication
import com.velleto.galvaro.screens.main.ui.NavigationActivity
import com.velleto.galvaro.storage.data.entity.TransactionEntity
import database.RealmTransactor
import android.os.Looper
import com.velleto.galvaro.common.di.DaggerAppComponent
import java.io.File
import java.time.Duration
import javax.inject.Provider
import org.robolectric.shadows.ShadowLog
import java.nio.file.Files
import java.util.Locale
import kotlinx.coroutines.runBlocking
import launcher.openSettings
import launcher.startApp
import launcher.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storage.queries.RealmQueriesKt
import stubserver.StubServer
import top.investfolio.app.R
import yookassa.YookassaController

/** The subscriptions sheet and each payment route, from Settings' Upgrade as a user takes them, against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class PaymentsTest {
    private val app = RuntimeEnvironment.getApplication() as GalvaroApplication
    private var server: StubServer? = null
    /**
     * The locale at construction, put back in tearDown because start changes the JVM-wide default.
     */
    private val locale = Locale.getDefault()

    @After
    fun tearDown() {
        // server stays null when a test never called start.
        server?.close()
        FirebaseAuth.getInstance().signOut()
        Locale.setDefault(locale)
    }

    /** The app as a user [where] starts it, installed from Google Play if [fromPlay], signed in if [signedIn]. */
    private fun start(where: Locale = Locale.US, fromPlay: Boolean = false, signedIn: Boolean = true, data: File = File("stubs/data")) {
        server = StubServer(data).start().also { System.setProperty(HttpClientModule.STUB_SERVER, it.url) }
        Locale.setDefault(where)
        @Suppress("DEPRECATION")
        if (fromPlay) app.packageManager.setInstallerPackageName(app.packageName, "com.android.vending")
        if (signedIn) FirebaseAuth.getInstance().updateCurrentUser(FirebaseUser("uid-1", "user@example.com", "User"))
    }

    /**
     * Unlike the reports test's texts, it skips views not shown and turns line breaks into spaces,
     * so hidden views and multi-line labels do not upset comparisons.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString().replace('\n', ' ')).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun NavigationActivity.sheet(tag: String): DialogFragment {
        // Waits until the dialog with [tag] is added and its view is shown, then returns it.
        waitFor { (supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.view?.isShown == true }
        return supportFragmentManager.findFragmentByTag(tag) as DialogFragment
    }

    /** Settings → Upgrade: the subscriptions sheet, its plans shown. */
    private fun upgrade(): Pair<NavigationActivity, DialogFragment> {
        val settings = openSettings()
        settings.requireView().findViewById<View>(R.id.fragmentSettingsUpgrade).performClick()
        val activity = settings.requireActivity() as NavigationActivity
        val sheet = activity.sheet("Subscriptions")
        // The plans come from the server, so the sheet is handed back only once its list holds a
        // card.
        waitFor { sheet.requireView().findViewById<ViewGroup>(R.id.recycler).childCount > 0 }
        return activity to sheet
    }

    /** Picks the plan whose card shows [text]; the payment sheet tagged [tag] opens. */
    private fun Pair<NavigationActivity, DialogFragment>.pick(text: String, tag: String): DialogFragment {
        val cards = second.requireView().findViewById<ViewGroup>(R.id.recycler)
        (0 until cards.childCount).map { cards.getChildAt(it) }.first { text in texts(it) }.performClick()
        return first.sheet(tag)
    }

    /**
     * Waits until some shown text contains [text] as a substring, not as a whole label.
     */
    private fun DialogFragment.shows(text: String) = waitFor { texts(requireView()).any { text in it } }

    /** The payment page the sheet's web view opened, which then sends it to [next]. */
    private fun DialogFragment.pageReturns(next: String): String {
        val web = requireView().findViewById<WebView>(R.id.webView)
        // Waits for the sheet's first page load before offering the redirect.
        waitFor { shadowOf(web).lastLoadedUrl != null }
        // Hands [next] straight to the web view client as a main-frame redirect without a gesture,
        // as if the page had navigated there.
        web.webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = android.net.Uri.parse(next)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        // The url last loaded after the client has handled [next]; the tests compare it with the
        // checkout page the sheet opened.
        return shadowOf(web).lastLoadedUrl
    }

    /** What the app's object graph holds in its [field]. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> provided(field: String): T {
        // Reads the app's private component field, then the provider field named [field] of the
        // generated component, and asks that provider for an instance; whether it is a new one
        // depends on the binding's scope.
        val component = GalvaroApplication::class.java.getDeclaredField("component").apply { isAccessible = true }.get(app)
        return (DaggerAppComponent::class.java.getDeclaredField(field).apply { isAccessible = true }.get(component) as Provider<T>).get()
    }

    /**
     * The sheet's message area takes taps, used after a failure message or the email notice.
     */
    private fun DialogFragment.tapMessage() = requireView().findViewById<View>(R.id.notifyContainer).performClick()

    @Test
    fun upgradeOpensTheBackendsPlansAndCloseReturns() {
        start()
        val (activity, sheet) = upgrade()
        // With no install source the header comes first, then each card's title, its note if any,
        // and its price.
        assertEquals(listOf("Choose a plan", "Premium for a month", "$3.99", "Premium for a year", "Two months free", "$39.99"),
            texts(sheet.requireView()))
        sheet.requireView().findViewById<View>(R.id.buttonClose).performClick()
        waitFor { activity.supportFragmentManager.findFragmentByTag("Subscriptions") == null }
    }

    @Test
    fun usedUpQuotaOpensTheSheet() {
        start()
        // Twenty stored transactions use up the free quota of 20, so starting the app opens the
        // subscriptions sheet by itself.
        runBlocking {
            RealmTransactor.write { realm ->
                RealmQueriesKt.transactionQuery(realm).findAll().deleteAllFromRealm()
                (1..20).forEach { realm.insertOrUpdate(TransactionEntity("t$it")) }
            }
        }
        startApp().sheet("Subscriptions")
    }

    @Test
    fun stripeCheckoutAsksToSignInThenEndsUnpaid() {
        start(signedIn = false)
        // Signed out, the Stripe sheet only asks to sign in; once signed in, the checkout page
        // carries the user's id and url-encoded email.
        upgrade().pick("$3.99", "StripeBottomSheet").shows("Sign in to pay")
        FirebaseAuth.getInstance().updateCurrentUser(FirebaseUser("uid-1", "user@example.com", "User"))
        val checkout = upgrade().pick("$3.99", "StripeBottomSheet")
        assertEquals("https://app.example/checkout/month?client_reference_id=uid-1&prefilled_email=user%40example.com",
            checkout.pageReturns("https://app.example/billing-failed"))
        checkout.shows("Payment failed. Click to retry")
        checkout.tapMessage()
        checkout.pageReturns("https://app.example/billing-success")
        // After the success redirect, the pending message appears once the main looper's clock has
        // moved two seconds on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        checkout.shows("Your payment is pending")
    }

    @Test
    fun stripeSubscriptionShowsItsExpiry() {
        // Copies the stub data to a temp directory and adds one yearly purchase for uid-1 to its
        // billing.json, so only this test sees a paid user.
        val data = Files.createTempDirectory("billing").toFile()
        File("stubs/data").copyRecursively(data)
        File(data, "billing.json").writeText(File("stubs/data/billing.json").readText()
            .replace("\"purchases\": []", "\"purchases\": [{\"userId\": \"uid-1\", \"expireAt\": 4102488000, \"period\": \"year\"}]"))
        start(data = data)
        startApp()
        // Calls dismiss on the manager, then polls fetchPlans until it returns true against the
        // new data, before the sheet is opened.
        provided<StripeSubscriptionManager>("stripeManagerProvider").dismiss()
        waitFor { runBlocking { provided<StripeSubscriptionManager>("stripeManagerProvider").fetchPlans() } }
        val (activity, sheet) = upgrade()
        sheet.requireView().findViewById<View>(R.id.activeSubscription).performClick()
        val info = activity.sheet("StripeSubscriptionInfoBottomSheet")
        // The expiry line of the info sheet appears after two seconds of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        info.shows("Expires: Jan 1, 2100")
    }

    @Test
    fun googlePlayPurchaseEndsUnpaid() {
        start(fromPlay = true)
        val (activity, sheet) = upgrade()
        // Each plan's title names its period.
        assertEquals(listOf("Premium for a month", "All features, no ads", "$3.99", "Premium for a year", "All features, no ads", "$39.99"),
            texts(sheet.requireView().findViewById<ViewGroup>(R.id.recycler)).take(6))
        (activity to sheet).pick("$3.99", "Subscriptions")
        // The purchase ends with an error logged under the Subscriptions tag, and no Yookassa
        // sheet is added.
        waitFor { ShadowLog.getLogsForTag("Subscriptions").any { it.throwable?.message == "Google Play takes no payment here" } }
        assertTrue(activity.supportFragmentManager.fragments.none { it.tag == "YookassaBottomSheet" })
    }

    @Test
    fun roublePlayPlansArePaidThroughYookassaWhichConfirmsTheEmailEndsUnpaidAndShowsTheBill() {
        // Under ru-RU with a Play install, the card is found by its rouble price, written with a
        // no-break space before the sign.
        start(Locale("ru", "RU"), fromPlay = true)
        val payment = upgrade().pick("299,00\u00a0₽", "YookassaBottomSheet")
        payment.shows("user@example.com будет использоваться для управления подпиской.")
        // Tapping the email notice loads the checkout page; a canceled result shows the retry
        // message, an app link that cannot be opened shows its own error, and a succeeded result
        // shows the processing message.
        payment.tapMessage()
        assertTrue(payment.pageReturns("https://app.example/yookassa-result?status=canceled").startsWith("https://yoomoney.ru/checkout/"))
        payment.shows("Не удалось оплатить. Нажмите, чтобы повторить")
        payment.pageReturns("sberpay://pay")
        payment.shows("Не удалось открыть приложение Сбер")
        payment.pageReturns("https://app.example/yookassa-result?status=succeeded")
        payment.shows("Ваш платеж обрабатывается.")

        // checkStatus asks the server about the payment, after which the bill sheet opens and
        // shows its Paid line.
        runBlocking { provided<YookassaController>("yookassaControllerProvider").checkStatus() }
        val bill = (payment.requireActivity() as NavigationActivity).sheet("YookassaSubscriptionInfoBottomSheet")
        bill.shows("Paid: ")
    }

    @Test
    fun obvonexPaymentConfirmsTheEmailThenEndsUnpaid() {
        // ru-RU without a Play install: the plan is picked by its title, and the sheet first shows
        // the email notice containing подпиской.
        start(Locale("ru", "RU"))
        upgrade().pick("Premium for a month", "ObvonexBottomSheet").also { it.shows("подпиской") }.run {
            tapMessage()
            assertTrue(pageReturns("https://app.example/obvonex-result?status=FAILED").startsWith("https://pay.obvonex.example/pay/"))
            shows("Не удалось оплатить. Нажмите, чтобы повторить")
        }
    }
}
