package analytics

import android.util.Log

/** Crash reports: no crash service is linked, so what is reported goes to the log, tagged with the user. */
open class CrashReporter {
    private var userId: String? = null

    open fun log(message: String) {
        Log.w(TAG, "[$userId] $message")
    }

    open fun logException(e: Throwable) {
        Log.e(TAG, "[$userId] non-fatal", e)
    }

    fun report(e: Throwable) = logException(e)

    fun record(e: Throwable) = logException(e)

    fun recordException(e: Throwable) = logException(e)

    open fun setUserId(userId: String?) {
        this.userId = userId
    }

    private companion object {
        const val TAG = "CrashReporter"
    }
}
