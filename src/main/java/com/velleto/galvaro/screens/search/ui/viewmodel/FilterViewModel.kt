/*
 * Keeps a set of search filters, parsed lazily from JSON under the "types" key and cached in
 * memory. Callers change the set that getFilters returns and then call saveFilters to write it
 * back as JSON.
 */
package com.velleto.galvaro.screens.search.ui.viewmodel

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import preferences.PreferencesStore
import preferences.StringPreference

class FilterViewModel(
    context: Context
) : PreferencesStore(context, "search") {

    private var filters: MutableSet<Any>? = null

    private val typesJsonPref = StringPreference("types", prefs, null)

    private var typesJson by typesJsonPref

    private val gson = Gson()

    fun getFilters(): MutableSet<Any> {
        var filters = this.filters
        if (filters == null) {
            filters = typesJson
                ?.let {
                    // Gson fills a set of Any with generic types, such as Double for JSON numbers
                    // and maps for JSON objects.
                    gson.fromJson<MutableSet<Any>>(it, object : TypeToken<MutableSet<Any>>() {}.type)
                }
                ?: mutableSetOf()
            this.filters = filters
        }
        return filters
    }

    fun saveFilters() {
        // Before the first getFilters call the cache is null, so null is assigned to typesJson.
        typesJson = filters?.let { gson.toJson(it) }
    }
}
