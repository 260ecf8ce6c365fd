/*
 * Turns dashboard news from the repository into full-width CELL_4 slots whose ids carry a "news#"
 * prefix (id 42 gives "news#42"). When news is off in DashboardPreferences, it returns an empty
 * list without calling the repository.
 */
package app.dashboard3

import concurrency.CoroutineRunner as BackgroundRunner
import app.common.models.CellSize
import app.common.models.DashboardSlot
import app.dashboard.DashboardPreferences
import app.data.news.NewsDashboardRepository
import model.NewsModel
import javax.inject.Inject

class NewsDashboardProvider @Inject constructor(
    private val newsOnDashboardRepo: NewsDashboardRepository,
    private val dashboardPrefs: DashboardPreferences,
) {

    private fun NewsModel.toDashboardItem() = DashboardSlot(
        buildItemId(),
        null,
        null,
        null,
        this,
        CellSize.CELL_4,
    )

    private fun NewsModel.buildItemId() = "$ID_PREFIX$id"

    suspend fun loadItems() = if (dashboardPrefs.showNews) {
        // The repository load runs in the caller's context; only the mapping moves to
        // BackgroundRunner.
        val news = newsOnDashboardRepo.loadDashboardNews()
        BackgroundRunner.execute {
            news.map {
                it.toDashboardItem()
            }
        }
    } else emptyList()

    companion object {
        private const val ID_PREFIX = "news#"
    }
}
