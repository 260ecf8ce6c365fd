package yd

import android.content.Context
import preferences.PreferencesStore
import preferences.StringPreference

/** What the app keeps of its Yahoo session: the crumb its authenticated calls carry. */
class Prefs(context: Context) : PreferencesStore(context, "yahoo") {
    private var crumb by StringPreference("crumb", prefs, null)

    fun loadCrumb(): String? = crumb

    fun saveCrumb(crumb: String?) {
        this.crumb = crumb
    }
}
