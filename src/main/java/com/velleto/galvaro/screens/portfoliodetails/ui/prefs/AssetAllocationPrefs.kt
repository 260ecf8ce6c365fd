/*
 * Stores asset allocation view settings in the "assert_allocation" preference store as five maps
 * keyed by string: one of float minimum allocations and four of boolean flags. Each public
 * property reads and writes its map through a private typed preference, and an empty map is the
 * default when nothing is stored.
 */
package com.velleto.galvaro.screens.portfoliodetails.ui.prefs

import android.content.Context
import com.google.gson.reflect.TypeToken
import preferences.PreferencesStore

class AssetAllocationPrefs(
    context: Context,
) : PreferencesStore(context, "assert_allocation") {

    /**
     * An anonymous TypeToken captures the map type with its type arguments, which a class
     * literal cannot carry.
     */
    private val minAllocationsPref = this.TypedPreference<Map<String, Float>>(
        "min_allocations",
        object : TypeToken<Map<String, Float>>() {}.type,
        emptyMap(),
    )

    /**
     * Each boolean map holds one flag per string key; keys absent from the map have no stored
     * flag.
     */
    private val showNamesPref = this.TypedPreference<Map<String, Boolean>>(
        "show_names",
        object : TypeToken<Map<String, Boolean>>() {}.type,
        emptyMap(),
    )

    private val showAssetAllocationsPref = this.TypedPreference<Map<String, Boolean>>(
        "show_asset_allocations",
        object : TypeToken<Map<String, Boolean>>() {}.type,
        emptyMap(),
    )

    private val showTypeAllocationsPref = this.TypedPreference<Map<String, Boolean>>(
        "show_type_allocations",
        object : TypeToken<Map<String, Boolean>>() {}.type,
        emptyMap(),
    )

    /**
     * The stored key is "view_list", not the property name, so renaming the property keeps
     * existing data.
     */
    private val allocationViewListPref = this.TypedPreference<Map<String, Boolean>>(
        "view_list",
        object : TypeToken<Map<String, Boolean>>() {}.type,
        emptyMap(),
    )

    var minAllocations by minAllocationsPref

    var showNames by showNamesPref

    var showAssetAllocations by showAssetAllocationsPref

    var showTypeAllocations by showTypeAllocationsPref

    var allocationViewList by allocationViewListPref
}
