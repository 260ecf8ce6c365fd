/*
 * Tests NewsCacheStore against the Realm database. Saving a cache under a query replaces the one
 * saved before, an unknown query loads as null, and deleting news older than a cutoff keeps
 * entries dated at or after it. The second test writes a user profile with one news category
 * directly through RealmTransactor, then reads it back with the shared profile query.
 */
package app.data.news

import cache.NewsCache
import com.velleto.galvaro.storage.data.entity.NewsCategoryEntity
import com.velleto.galvaro.storage.data.entity.NewsEntity
import com.velleto.galvaro.storage.data.entity.UserProfileEntity
import database.RealmTransactor
import io.realm.RealmList
import kotlinx.coroutines.runBlocking
import model.NewsModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import storage.queries.RealmQueriesKt

@RunWith(RobolectricTestRunner::class)
class NewsCacheStoreTest {
    private val store = NewsCacheStore()

    /**
     * The link is passed in both of the first two places, and the rest of the fields are fixed.
     */
    private fun news(link: String) = NewsModel(link, link, null, null, null, 1L, null, null)

    @Test
    fun aSavedCacheReplacesTheOneOfTheSameQuery() = runBlocking {
        store.saveNewsCache("apple", NewsCache(listOf(news("a"), news("b")), 1))
        store.saveNewsCache("apple", NewsCache(listOf(news("c")), 2))
        val cache = store.loadNewsCache("apple")!!
        // The second save's single item and update time 2 must replace the first save's two items
        // and time 1.
        assertEquals(listOf(news("c")) to 2L, cache.news to cache.updated)
        assertNull(store.loadNewsCache("pear"))
    }

    @Test
    fun deletingOlderNewsKeepsThoseFromTheCutoffOn() = runBlocking {
        val profile = UserProfileEntity("user").apply {
            newsCategory.add(NewsCategoryEntity("markets", RealmList<NewsEntity>().apply {
                // The dates straddle the cutoff of 1000, with one undated entry added. Each
                // entry's id is its date as text, so the undated one is "null".
                listOf(999L, 1000L, null, 2000L).forEach { add(NewsEntity("$it", date = it)) }
            }))
        }
        RealmTransactor.write { it.copyToRealmOrUpdate(profile) }
        store.deleteNewsOlderThan(1000)
        // 999 is removed as older than 1000, 1000 stays because the cutoff itself is kept, and the
        // undated entry is removed too.
        assertEquals(listOf(1000L, 2000L), RealmTransactor.read { RealmQueriesKt.findUserProfile(it).newsCategory.single().news.map { it.date } })
    }
}
