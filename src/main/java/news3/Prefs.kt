package news3

import android.content.Context
import preferences.PreferencesStore
import ya.Language
import ya.SortType
import ya.StreamType

/** The ideas feed's choices: its language (none chosen: the device's), order and market. */
class Prefs(context: Context) : PreferencesStore(context, "ideas") {
    var language: Language?
        get() = prefs.getString(LANGUAGE, null)?.let { name -> Language.entries.firstOrNull { it.name == name } }
        set(value) = prefs.edit().putString(LANGUAGE, value?.name).apply()

    var sort by EnumPreference("sort", SortType.POPULAR)

    var stream by EnumPreference("stream", StreamType.STOCKS)

    private companion object {
        const val LANGUAGE = "language"
    }
}
