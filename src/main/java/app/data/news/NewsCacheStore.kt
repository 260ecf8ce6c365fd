package app.data.news

import app.news.NewsMapper
import cache.NewsCache
import com.velleto.galvaro.storage.data.entity.NewsCacheEntity
import database.RealmTransactor
import model.NewsModel

class NewsCacheStore {
    /**
     * In every news category of the user profile, drops news dated before timestamp.
     */
    suspend fun deleteNewsOlderThan(timestamp: Long) {
        RealmTransactor.writeTransaction(DeleteOlderNewsAction(timestamp))
    }

    /**
     * The NewsCache stored under this query, or null when there is none.
     */
    suspend fun loadNewsCache(query: String): NewsCache? = RealmTransactor.readTransaction(LoadNewsCacheAction(query)) as NewsCache?

    /** The news cached under every query, each once. */
    suspend fun loadAllNews(): List<NewsModel> = RealmTransactor.read { realm ->
        realm.where(NewsCacheEntity::class.java).findAll().flatMap { cache -> cache.news.map(NewsMapper.INSTANCE::toModel) }
    }.distinctBy { it.id }

    /**
     * Replaces whatever is cached under the same query. The addAll result from the action is
     * discarded.
     */
    suspend fun saveNewsCache(query: String, newsCache: NewsCache) {
        RealmTransactor.writeTransaction(SaveNewsCacheAction(query, newsCache))
    }
}
