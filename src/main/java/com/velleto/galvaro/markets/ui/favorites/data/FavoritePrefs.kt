/*
 * Preference store named "favorites" that keeps the names of collapsed groups as a string set.
 */
package com.velleto.galvaro.markets.ui.favorites.data

import android.content.Context
import com.google.gson.reflect.TypeToken
import preferences.PreferencesStore
import java.lang.reflect.Type

class FavoritePrefs(context: Context) : PreferencesStore(context, "favorites") {

    /**
     * TypeToken keeps the generic Set<String> type, which erasure would drop from a plain class
     * literal.
     */
    private val type: Type = object : TypeToken<Set<String>>() {}.type

    var collapsedGroups by SetPref<String>("collapsed", type)
}
