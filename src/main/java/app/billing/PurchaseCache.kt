package app.billing

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class PurchaseCache(
    private val context: Context,
) {
    /**
     * Stored values live in the file named by this name, so changing it loses earlier check times.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "stripe")

    private val lastCheckKey = longPreferencesKey("check")

    // Stored check time in milliseconds, 0 when nothing has been saved yet.
    private val timestamp: Flow<Long> = context.dataStore.data.map { it[lastCheckKey] ?: 0L }

    /**
     * The saved time, or 0 when none exists, goes to vl.a_2.a.
     */
    suspend fun shouldRefresh(): vl.a_2 {
        return vl.a_2.a(timestamp.first())
    }

    /**
     * Writes under the key that shouldRefresh reads.
     */
    suspend fun saveTimestamp(now: vl.a_2) {
        context.dataStore.edit {
            it[lastCheckKey] = now.a()
        }
    }
}
