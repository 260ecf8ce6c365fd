/*
 * Stores one flag in its own preferences file; loadEnabled reads it and saveEnabled writes it.
 */
package aggregate

import android.content.Context
import preferences.PreferencesStore

/** Whether the user turned automatic backup on. */
class AggregatePortfolioSettings(context: Context) : PreferencesStore(context, "aggregate_portfolio") {
    /**
     * Reads false until a value is first saved.
     */
    private var enabled by BooleanPreference("enabled", false)

    fun loadEnabled() = enabled

    fun saveEnabled(value: Boolean) {
        enabled = value
    }
}
