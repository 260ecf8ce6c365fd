package analytics

/** Implemented by the application: the analytics and the crash reporter every screen reaches through its context. */
interface AnalyticsProvider {
    fun analytics(): Analytics

    fun tracker(): CrashReporter
}
