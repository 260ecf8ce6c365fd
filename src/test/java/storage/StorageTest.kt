/*
 * Checks two storage layers on a fresh Robolectric application. The preference classes are checked
 * by writing through one instance and reading through a new one. The Realm layer is checked by
 * committing one write, failing a second inside its transaction, and then querying both. Nothing
 * clears storage first, so each expectation is about the state a new test starts with.
 */
package storage

import app.dashboard.DashboardPreferences
import app.settings.ThemePreferences
import com.velleto.galvaro.storage.data.entity.PortfolioEntity
import database.RealmTransactor
import io.realm.Realm
import kotlinx.coroutines.runBlocking
import model.DashboardPortfolioChangeType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage.queries.RealmQueriesKt

@RunWith(RobolectricTestRunner::class)
class StorageTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun preferenceStoresKeepValuesAcrossInstances() {
        DashboardPreferences(context).apply {
            // A store not yet written in this test reads DAILY, so this line checks the default
            // before anything is saved.
            assertEquals(DashboardPortfolioChangeType.DAILY, portfolioChange)
            portfolioChange = DashboardPortfolioChangeType.ALL_TIME
            showNews = false
            offerVpnTime = 42L
        }
        DashboardPreferences(context).apply {
            assertEquals(DashboardPortfolioChangeType.ALL_TIME, portfolioChange)
            assertFalse(showNews)
            assertEquals(42L, offerVpnTime)
        }
        ThemePreferences(context).modeId = 1
        assertEquals(1, ThemePreferences(context).modeId)
        ThemePreferences(context).modeId = null
        // Setting null reads back as 2, not as null, so null resets the mode to that value instead
        // of storing nothing.
        assertEquals(2, ThemePreferences(context).modeId)
    }

    @Test
    fun queriesFindWhatWasWrittenOnly(): Unit = runBlocking {
        Realm.init(context)
        RealmTransactor.write { it.insertOrUpdate(PortfolioEntity("written")) }
        assertThrows(IllegalStateException::class.java) {
            // error() throws IllegalStateException inside the write block. The entity inserted
            // before it must not survive, which the null lookup below confirms.
            runBlocking { RealmTransactor.write { it.insertOrUpdate(PortfolioEntity("rolled-back")); error("failed") } }
        }
        RealmTransactor.read { realm ->
            assertEquals("written", (RealmQueriesKt.portfolioQuery(realm).equalTo("id", "written").findFirst() as PortfolioEntity?)?.id)
            assertNull(RealmQueriesKt.portfolioQuery(realm).equalTo("id", "rolled-back").findFirst())
            assertEquals(0L, RealmQueriesKt.tickerQuery(realm).count())
            // With no profile ever stored, this lookup throws NullPointerException rather than
            // returning null.
            assertThrows(NullPointerException::class.java) { RealmQueriesKt.findUserProfile(realm) }
        }
    }
}
