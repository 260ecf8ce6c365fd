/*
 * Turns a Throwable into an error message shown against a view. Before that, it logs the Throwable
 * to the analytics tracker found through that view and to logcat. showError tests the exception
 * type in a fixed order. HTTP errors are split by status code range and I/O errors by subtype.
 * Several app exceptions each map to their own string resource, a SilentException shows nothing,
 * and anything else gets the generic unknown-error message. All display goes through showMessage,
 * which always uses the ERROR message type. Since each test is an instanceof check, a subclass
 * takes the first branch its supertype matches, so reordering branches can change which message
 * appears.
 */
package app.base;

import android.util.Log;
import android.view.View;

import androidx.annotation.StringRes;

import com.velleto.galvaro.backup.exception.RestoreParseException;
import com.velleto.galvaro.core.exceptions.EmptyDataException;
import com.velleto.galvaro.core.exceptions.EmptyDbResultException;
import com.velleto.galvaro.core.exceptions.SilentException;
import com.velleto.galvaro.markets.exceptions.MarketDataNotAvailableNowException;
import com.velleto.galvaro.subscriptions.gplay.exception.BillingServiceUnavailableException;

import java.io.IOException;
import java.io.InterruptedIOException;

import javax.net.ssl.SSLException;

import analytics.AnalyticsContext;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import retrofit2.HttpException;

import top.investfolio.app.R;

import ui.MessageType;
import ui.Messages;

public
final class ErrorHandler {

  public static final ErrorHandler INSTANCE = new ErrorHandler();

  private ErrorHandler() {
  }

  private static void showMessage(View view, @StringRes int msgId) {
    Messages.show(view, msgId, MessageType.ERROR);
  }

  public static void showError(@NotNull View anchor, @NotNull Throwable e) {
    Intrinsics.checkNotNullParameter(anchor, "anchor");
    Intrinsics.checkNotNullParameter(e, "e");
    // Logging runs for every exception, silent ones included, before any message is picked.
    AnalyticsContext.getTracker(anchor).logException(e);
    Log.e("ledgerly", "ups", e);
    if (e instanceof HttpException) {
      showHttpError(anchor, (HttpException) e);
    } else if (e instanceof IOException) {
      showIoError(anchor, (IOException) e);
    } else if (e instanceof EmptyDataException) {
      showMessage(anchor, R.string.error_empty_data);
    } else if (e instanceof EmptyDbResultException) {
      // Both empty-data exceptions share one message.
      showMessage(anchor, R.string.error_empty_data);
    } else if (e instanceof MarketDataNotAvailableNowException) {
      showMessage(anchor, R.string.markets_error_not_availabe_now);
    } else if (e instanceof RestoreParseException) {
      showMessage(anchor, R.string.restore_parse_error);
    } else if (e instanceof BillingServiceUnavailableException) {
      showMessage(anchor, R.string.subscriptions_billing_unavailable);
    } else if (e instanceof SilentException) {
      // silent exceptions are logged but not shown
    } else {
      showMessage(anchor, R.string.error_unknown);
    }
  }

  private static void showHttpError(View view, HttpException exception) {
    int errorCode = exception.code();
    // For example, 404 gives the 4xx message and 503 the 5xx message, while 302 or 600 fall
    // through to the unknown-error message.
    if (400 <= errorCode && errorCode < 500) {
      showMessage(view, R.string.error_server_4xx);
    } else if (500 <= errorCode && errorCode < 600) {
      showMessage(view, R.string.error_server_5xx);
    } else {
      showMessage(view, R.string.error_unknown);
    }
  }

  private static void showIoError(View view, IOException exception) {
    // SocketTimeoutException is an InterruptedIOException, so timeouts get the interrupted
    // message. Any IOException that is neither SSL nor interrupted is reported as a network error.
    if (exception instanceof SSLException) {
      showMessage(view, R.string.error_ssl);
    } else if (exception instanceof InterruptedIOException) {
      showMessage(view, R.string.error_interrupted_io);
    } else {
      showMessage(view, R.string.error_network);
    }
  }
}
