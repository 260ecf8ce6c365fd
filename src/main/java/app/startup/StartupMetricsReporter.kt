/*
 * Collects counts of portfolios, forbidden portfolios, holdings, transactions, synced notes and
 * favorite groups, together with the theme mode and a premium flag, and logs them as one analytics
 * event. reportStartup first calls fetchPlans and passes its Boolean result into collectMetrics as
 * isPremium. The queries then run one after another in the order written. Every value is converted
 * to a string before it goes into the event bundle.
 */
package app.startup

import app.common.models.SubscriptionManager
import androidx.core.os.bundleOf
import portfolios.PortfolioRepository
import com.velleto.galvaro.markets.ui.favorites.data.FavoritesRepository
import notes.sync.NoteRepository
import holdings.HoldingRepository
import transactions.TransactionRepository
import analytics.Analytics
import app.settings.ThemePreferences
import events.BillingEvent
import zg.GetForbiddenPortfoliosService

class StartupMetricsReporter(
    private val analytics: Analytics,
    private val portfolioRepo: PortfolioRepository,
    private val holdingRepo: HoldingRepository,
    private val transactionRepo: TransactionRepository,
    private val noteRepo: NoteRepository,
    private val subscriptionsController: SubscriptionManager,
    private val favoritesRepo: FavoritesRepository,
    private val getForbiddenPortfoliosService: GetForbiddenPortfoliosService,
    private val themePrefs: ThemePreferences
) {

    /**
     * Собирает статистику и отсылает в аналитику.
     */
    private suspend fun collectMetrics(isPremium: Boolean) {
        val portfoliosSize = portfolioRepo.countPortfolios()
        // Counts the entries in the returned collection rather than using a count query.
        val forbiddenPortfoliosSize = getForbiddenPortfoliosService.getForbiddenPortfolios().size
        val openedHoldings = holdingRepo.countOpenedHoldings()
        val allHoldings = holdingRepo.countAllHoldings()
        val transactions = transactionRepo.countTransactions()
        val notes = noteRepo.countSyncedNotes()
        val favoriteGroups = favoritesRepo.countFavoriteGroups()
        // The keys are fixed strings. Numbers and Booleans are sent as their string forms, for
        // example 3 becomes "3" and true becomes "true".
        analytics.logEvent(BillingEvent.Splash__Meta, bundleOf(
            "portfolios" to portfoliosSize.toString(),
            "forbidden_portfolios" to forbiddenPortfoliosSize.toString(),
            "holdings_opened" to openedHoldings.toString(),
            "holdings_all" to allHoldings.toString(),
            "transactions" to transactions.toString(),
            "notes" to notes.toString(),
            "favoriteGroups" to favoriteGroups.toString(),
            "isPremium" to isPremium.toString(),
            "theme_mode" to themePrefs.getModeId().toString(),
        ))
    }

    suspend fun reportStartup() {
        // The Boolean returned by fetchPlans is used directly as the premium flag.
        val isPremium = subscriptionsController.fetchPlans()
        collectMetrics(isPremium)
    }
}
