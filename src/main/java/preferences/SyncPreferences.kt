package preferences

import android.content.Context

/** Whether the user turned cloud sync on. */
class SyncPreferences(context: Context) : PreferencesStore(context, "sync") {
    private var syncEnabled by BooleanPreference("enabled", false)

    fun isEnabled() = syncEnabled

    fun setEnabled(enabled: Boolean) {
        syncEnabled = enabled
    }
}
