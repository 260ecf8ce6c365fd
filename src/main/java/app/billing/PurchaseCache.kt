/*
 * Persists one last-check time in a Preferences DataStore named stripe and turns it back into a
 * CacheEntry. saveTimestamp writes an entry's timestamp, and shouldRefresh hands the stored value
 * to CacheEntry.fromTimestamp.
 */
package app.billing

import android.content.Context
import app.billing.model.CacheEntry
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
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "stripe")

    private val lastCheckKey = longPreferencesKey("check")

    // Stored check time in seconds, 0 when nothing has been saved yet.
    private val timestamp: Flow<Long> = context.dataStore.data.map { it[lastCheckKey] ?: 0L }

    /**
     * The saved time, or 0 when none exists, goes to CacheEntry.fromTimestamp.
     */
    suspend fun shouldRefresh(): CacheEntry {
        // first() reads only the current value, so the call returns at once instead of waiting for
        // later changes.
        return CacheEntry.fromTimestamp(timestamp.first())
    }

    /**
     * DataStore applies edit atomically, so a concurrent read sees either the old time or the new
     * one.
     */
    suspend fun saveTimestamp(now: CacheEntry) {
        context.dataStore.edit {
            it[lastCheckKey] = now.timestamp
        }
    }
}
