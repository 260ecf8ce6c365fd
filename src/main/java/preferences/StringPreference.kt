package preferences

import android.content.SharedPreferences
import kotlin.reflect.KProperty

/** An optional String in [prefs]: null removes it, so [default] reads again. */
class StringPreference(private val key: String, private val prefs: SharedPreferences, private val default: String?) {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): String? = prefs.getString(key, default)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) =
        prefs.edit().apply { if (value == null) remove(key) else putString(key, value) }.apply()
}
