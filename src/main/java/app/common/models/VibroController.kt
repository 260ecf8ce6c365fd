/*
 * Looks up the system vibrator and, when there is one, runs it once for VIBRATION_MILLIS.
 */
package app.common.models

import android.content.Context
import android.os.Vibrator

/** The short vibration that confirms a switch. */
class VibroController(private val context: Context) {
    /**
     * The one-argument vibrate overload is deprecated, so its warning is suppressed.
     */
    @Suppress("DEPRECATION")
    fun vibrate() {
        (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?)?.vibrate(VIBRATION_MILLIS)
    }

    private companion object {
        const val VIBRATION_MILLIS = 30L
    }
}
