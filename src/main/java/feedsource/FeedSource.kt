package feedsource

import app.data.news.NewsCacheStore
import app.data.news.NewsDashboardRepository
import app.news.NewsRepo
import cache.NewsCache
import com.velleto.galvaro.news.data.bean.NewsLocLang
import com.velleto.galvaro.storage.data.entity.UserProfileEntity
import database.RealmTransactor
import model.NewsModel

/** The News page's news: fetched for the chosen country and language, cached per topic and country, pinned to the dashboard. */
class FeedSource(private val repo: NewsRepo, private val cache: NewsCacheStore, private val dashboard: NewsDashboardRepository) {
    val locLangs: List<NewsLocLang> get() = repo.locLangs

    var locLang: NewsLocLang by repo::locLang

    /** The cached news while younger than [maxAge] ms, else fetched ones, which are cached. */
    suspend fun getNews(topic: String, maxAge: Long): List<NewsModel> {
        val query = "$topic ${repo.locLang.ceid}"
        val now = System.currentTimeMillis()
        cache.loadNewsCache(query)?.takeIf { now - it.updated < maxAge }?.let { return it.news }
        return repo.getNews(topic).also { cache.saveNewsCache(query, NewsCache(it, now)) }
    }

    /** Adds [news] to the dashboard's news, unless it is there already; the user profile that keeps them is made when first needed. */
    suspend fun pin(news: NewsModel) {
        RealmTransactor.write { realm ->
            if (realm.where(UserProfileEntity::class.java).findFirst() == null) realm.copyToRealmOrUpdate(UserProfileEntity("user"))
        }
        val pinned = dashboard.loadDashboardNews()
        if (pinned.none { it.id == news.id }) dashboard.saveDashboardNews(pinned + news)
    }
}
