/*
 * Starting this presenter reports the app's startup metrics through the injected metrics reporter;
 * it holds its other dependencies without calling them.
 */
package di.subscriptions

import analytics.Analytics
import app.startup.StartupConfig
import app.startup.StartupListener
import app.startup.StartupMetricsReporter
import dagger.Lazy

/** The app's startup presenter: at each start it reports the startup metrics. */
class SubscriptionPresenter(
    private val analytics: Analytics,
    private val config: StartupConfig,
    private val listener: StartupListener,
    private val product: Lazy<*>,
    private val repo: Lazy<*>,
    private val analyticsLazy: Lazy<*>,
    private val metricsReporter: StartupMetricsReporter,
    private val log: Lazy<*>,
) {
    /**
     * Suspends, so it has to be called from a coroutine, and it returns once the reporter has
     * returned.
     */
    suspend fun start() {
        metricsReporter.reportStartup()
    }
}
