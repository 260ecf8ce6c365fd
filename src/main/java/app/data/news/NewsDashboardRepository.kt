package app.data.news

import com.velleto.galvaro.storage.data.entity.UserProfileEntity
import database.RealmTransactor
import model.NewsModel

class NewsDashboardRepository {
    /**
     * Runs the read inside a read transaction and returns the mapped list; none before the user profile that keeps
     * them is made (the first pin makes it).
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadDashboardNews(): List<NewsModel> =
        if (RealmTransactor.read { it.where(UserProfileEntity::class.java).findFirst() } == null) emptyList()
        else RealmTransactor.readTransaction(NewsDashboardReadAction.instance) as List<NewsModel>

    suspend fun saveDashboardNews(news: List<NewsModel>) {
        // In one write transaction, the dashboard list is cleared and then refilled with the given
        // news.
        RealmTransactor.writeTransaction(NewsDashboardWriteAction(news))
    }
}
