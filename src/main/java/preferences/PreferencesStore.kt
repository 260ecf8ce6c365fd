package preferences

import android.content.Context
import android.content.SharedPreferences
import app.common.models.ReactionController
import com.google.gson.Gson
import java.lang.reflect.Type
import kotlin.reflect.KProperty

/** A named SharedPreferences store; subclasses declare their values with the delegates below. */
open class PreferencesStore(context: Context, name: String) {
    protected val prefs: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    protected fun prefs(): SharedPreferences = prefs

    protected fun <T : Enum<T>> EnumPref(key: String, default: T) = EnumPreference(key, default)

    /** A map kept as JSON of [type]. */
    protected fun <K, V> MapPref(key: String, type: Type, default: Map<K, V>) = TypedPreference(key, type, default)

    inner class BooleanPreference(private val key: String, private val default: Boolean) {
        operator fun getValue(thisRef: Any?, property: KProperty<*>): Boolean = prefs.getBoolean(key, default)

        operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) =
            prefs.edit().putBoolean(key, value).apply()
    }

    inner class LongPreference(private val key: String, private val default: Long) {
        operator fun getValue(thisRef: Any?, property: KProperty<*>): Long = prefs.getLong(key, default)

        operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Long) =
            prefs.edit().putLong(key, value).apply()
    }

    /** An optional Long: nothing stored reads as null. */
    inner class OptionalLongPreference(private val key: String) {
        operator fun getValue(thisRef: Any?, property: KProperty<*>): Long? = if (prefs.contains(key)) prefs.getLong(key, 0) else null

        operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Long?) =
            prefs.edit().apply { if (value == null) remove(key) else putLong(key, value) }.apply()
    }

    /** Stores the constant's name; a name no constant has any more reads as the default. */
    open inner class EnumPreference<T : Enum<T>>(private val key: String, private val default: T) {
        operator fun getValue(thisRef: Any?, property: KProperty<*>): T =
            prefs.getString(key, null)?.let { name -> default.declaringJavaClass.enumConstants.firstOrNull { it.name == name } }
                ?: default

        operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) =
            prefs.edit().putString(key, value.name).apply()
    }

    inner class ReactionPreference(key: String, default: ReactionController.ReactionState) :
        EnumPreference<ReactionController.ReactionState>(key, default)

    /** A set kept as JSON of [type]; nothing stored reads as the empty set. */
    inner class SetPref<T>(private val key: String, private val type: Type) {
        operator fun getValue(thisRef: Any?, property: KProperty<*>): Set<T> =
            prefs.getString(key, null)?.let { Gson().fromJson<Set<T>>(it, type) } ?: emptySet()

        operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Set<T>) =
            prefs.edit().putString(key, Gson().toJson(value)).apply()
    }

    /** An optional Int: null removes the stored value, so the default reads again. */
    inner class PreferenceProperty(private val key: String, private val default: Int?) {
        fun get(thisRef: Any?, property: KProperty<*>): Int? = if (prefs.contains(key)) prefs.getInt(key, 0) else default

        fun set(thisRef: Any?, property: KProperty<*>, value: Int?) =
            prefs.edit().apply { if (value == null) remove(key) else putInt(key, value) }.apply()
    }

    /** A value kept as JSON of [type]; nothing stored reads as [default]. */
    inner class TypedPreference<T>(private val key: String, private val type: Type, private val default: T) {
        operator fun getValue(thisRef: Any?, property: KProperty<*>): T =
            prefs.getString(key, null)?.let { Gson().fromJson<T>(it, type) } ?: default

        operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = prefs.edit().putString(key, Gson().toJson(value)).apply()
    }

    /** A value kept as JSON of [type]; nothing stored reads as null. */
    inner class Delegate<T>(private val key: String, private val type: Class<T>) {
        operator fun getValue(thisRef: Any?, property: KProperty<*>): T? = prefs.getString(key, null)?.let { Gson().fromJson(it, type) }

        operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) = prefs.edit().putString(key, Gson().toJson(value)).apply()
    }
}
