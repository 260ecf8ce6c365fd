package yookassa

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The user's last Yookassa payment: the one to confirm on return, and the bill of the subscription. */
class YookassaPrefs(private val context: Context) {
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "yookassa")

    private val paymentIdKey = stringPreferencesKey("paymentId")

    fun paymentIdFlow(): Flow<String?> = context.dataStore.data.map { it[paymentIdKey] }

    suspend fun savePaymentId(id: String) {
        context.dataStore.edit { it[paymentIdKey] = id }
    }
}
