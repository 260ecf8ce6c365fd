/*
 * Checks that ErrorHandler.showError turns each kind of failure into the snackbar text the app
 * shows, and that every error passed in, shown or not, ends up in the log under the CrashReporter
 * tag. The activity is started once for each test instance, and its navigation container is the
 * snackbar anchor. After each call, shownFor moves the main looper forward so the snackbar is laid
 * out before its text is read. The http helper builds Retrofit HTTP failures for chosen status
 * codes.
 */
package app.base

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.velleto.galvaro.backup.exception.RestoreParseException
import com.velleto.galvaro.core.exceptions.EmptyDataException
import com.velleto.galvaro.core.exceptions.EmptyDbResultException
import com.velleto.galvaro.core.exceptions.SilentException
import com.velleto.galvaro.markets.exceptions.MarketDataNotAvailableNowException
import com.velleto.galvaro.subscriptions.gplay.exception.BillingServiceUnavailableException
import java.io.IOException
import java.io.InterruptedIOException
import java.time.Duration
import javax.net.ssl.SSLException
import launcher.startApp
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import retrofit2.HttpException
import retrofit2.Response
import top.investfolio.app.R

@RunWith(RobolectricTestRunner::class)
class ErrorHandlerTest {
    private val activity = startApp()
    private val anchor = activity.findViewById<View>(R.id.navigationContainer)

    private fun shownFor(error: Throwable): String? {
        ErrorHandler.showError(anchor, error)
        // Idling the main looper for a second lets posted work run, so the snackbar view exists
        // before it is looked up. A null result means no snackbar text view was found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        return activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
    }

    /**
     * The body is empty, and the raw response carries only the status code. In the test below, 404
     * and 503 map to different messages, and 302 falls through to the unknown-error text.
     */
    private fun http(code: Int) = HttpException(
        Response.error<Any>(
            "".toResponseBody(),
            okhttp3.Response.Builder().code(code).message("status").protocol(Protocol.HTTP_1_1)
                .request(Request.Builder().url("http://localhost/").build()).build(),
        ),
    )

    @Test
    fun eachKindOfErrorShowsItsMessageAndEveryErrorIsLogged() {
        val silent = SilentException()
        // This is checked first, before any other error has put a snackbar on screen, so a null
        // here really means nothing was shown.
        assertNull(shownFor(silent))
        val expected = listOf(
            http(404) to "The server rejected the request",
            http(503) to "Server error",
            http(302) to "Unknown error",
            SSLException("handshake") to "Secure connection failed",
            InterruptedIOException() to "The connection was interrupted",
            IOException() to "Network error",
            EmptyDataException() to "No data",
            EmptyDbResultException() to "No data",
            MarketDataNotAvailableNowException() to "Market data is not available now",
            RestoreParseException() to "The backup file could not be read",
            BillingServiceUnavailableException(3, "unavailable") to "Billing is unavailable",
            IllegalStateException() to "Unknown error",
        )
        // Each error is shown in turn, and the whole list of texts is compared at once, so a
        // mismatch reports every message side by side.
        assertEquals(expected.map { it.second }, expected.map { shownFor(it.first) })
        // Work an earlier test left running may log too; only these errors' entries are this test's.
        val errors = listOf(silent) + expected.map { it.first }
        // The filter keeps log order, so the log must hold these thirteen errors exactly once
        // each, in the order they were passed, starting with the silent one.
        assertEquals(errors, ShadowLog.getLogsForTag("CrashReporter").map { it.throwable }.filter { it in errors })
    }
}
