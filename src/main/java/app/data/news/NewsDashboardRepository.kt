package app.data.news

import database.RealmTransactor
import model.NewsModel

class NewsDashboardRepository {
    /**
     * Runs the read inside a read transaction and returns the mapped list.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadDashboardNews(): List<NewsModel> =
        RealmTransactor.readTransaction(NewsDashboardReadAction.instance) as List<NewsModel>

    suspend fun saveDashboardNews(news: List<NewsModel>) {
        // In one write transaction, the dashboard list is cleared and then refilled with the given
        // news.
        RealmTransactor.writeTransaction(NewsDashboardWriteAction(news))
    }
}
