package app.data.news

import cache.NewsCache
import database.RealmTransactor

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

    /**
     * Replaces whatever is cached under the same query. The addAll result from the action is
     * discarded.
     */
    suspend fun saveNewsCache(query: String, newsCache: NewsCache) {
        RealmTransactor.writeTransaction(SaveNewsCacheAction(query, newsCache))
    }
}
