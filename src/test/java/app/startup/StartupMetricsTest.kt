/*
 * Seeds one portfolio with three transactions, starts the app and checks the single Splash_Meta
 * event it reports at startup.
 */
package app.startup

import currency.Currency
import kotlinx.coroutines.runBlocking
import launcher.startApp
import launcher.trackedEvents
import launcher.waitFor
import model.Portfolio
import model.Transaction
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import portfolios.PortfolioRepository
import transaction.TransactionType
import transactions.TransactionRepository

@RunWith(RobolectricTestRunner::class)
class StartupMetricsTest {
    @Test
    fun theStartReportsTheCountsThePlanAndTheTheme() = runBlocking {
        PortfolioRepository().put(Portfolio("p1", "Main", Currency.USD))
        // AAPL is bought 2 and sold 2, so of the two holdings only MSFT is still open.
        TransactionRepository().put(listOf(
            Transaction("t1", "p1", "YAHOO.AAPL", TransactionType.BUY, 1_700_000_000_000, 2f, 190f, 0f),
            Transaction("t2", "p1", "YAHOO.AAPL", TransactionType.SELL, 1_700_100_000_000, 2f, 200f, 0f),
            Transaction("t3", "p1", "YAHOO.MSFT", TransactionType.BUY, 1_700_000_000_000, 1f, 300f, 0f)))
        startApp()
        waitFor { trackedEvents().any { it.startsWith("Splash_Meta") } }
        // Counts traced from the seed: holdings_all=2, holdings_opened=1, transactions=3,
        // portfolios=1; theme_mode=2 is AppCompatDelegate.MODE_NIGHT_YES, the start mode the
        // settings tests put back.
        assertEquals("Splash_Meta, params={favoriteGroups=0, forbidden_portfolios=0, holdings_all=2, holdings_opened=1, " +
            "isPremium=false, notes=0, portfolios=1, theme_mode=2, transactions=3}", trackedEvents().single { it.startsWith("Splash_Meta") })
    }
}
