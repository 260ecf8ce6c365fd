/*
 * Persists the profit/loss view settings in a store named "profit_loss": the display unit as an
 * integer id, a string-to-string name map, a sort-order enum and four boolean switches. Each plain
 * property reads or writes the backing preferences directly on every access, and no value is
 * cached in this class.
 */
package com.velleto.galvaro.portfolio.brief.data

import android.content.Context
import com.google.gson.reflect.TypeToken
import preferences.PreferencesStore
import units.ProfitLossUnit

class ProfitLossPrefs(context: Context) : PreferencesStore(context, "profit_loss") {

    /**
     * The unit is stored by its id; an unset key reads as ABSOLUTE's id before fromId converts it.
     */
    var unit: ProfitLossUnit
        get() = ProfitLossUnit.fromId(prefs().getInt("unit_id", ProfitLossUnit.ABSOLUTE.id))
        set(value) = prefs().edit().putInt("unit_id", value.id).apply()

    var showNames by MapPref<String, String>(
        "show_names",
        object : TypeToken<Map<String, String>>() {}.type,
        emptyMap()
    )
    internal var sortOrder by EnumPref<ProfitLossSortOrder>("sort_order", ProfitLossSortOrder.RATE)

    /**
     * Transactions, dividends and net mode default to on, while moreIsOn defaults to off.
     */
    var includeTransactions: Boolean
        get() = prefs().getBoolean("include_transactions", true)
        set(include) = prefs().edit().putBoolean("include_transactions", include).apply()

    var includeDivs: Boolean
        get() = prefs().getBoolean("include_divs", true)
        set(include) = prefs().edit().putBoolean("include_divs", include).apply()

    var netProfitLoss: Boolean
        get() = prefs().getBoolean("net_profit_loss", true)
        set(netProfitLoss) = prefs().edit().putBoolean("net_profit_loss", netProfitLoss).apply()

    var moreIsOn: Boolean
        get() = prefs().getBoolean("more_is_on", false)
        set(moreIsOn) = prefs().edit().putBoolean("more_is_on", moreIsOn).apply()

    companion object
}
