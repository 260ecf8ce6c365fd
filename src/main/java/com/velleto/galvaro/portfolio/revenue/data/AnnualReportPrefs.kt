package com.velleto.galvaro.portfolio.revenue.data

import android.content.Context
import preferences.PreferencesStore
import reportmodels.SortOption

/** The annual report's choices: the order of its securities, and the year shown for each portfolio. */
class AnnualReportPrefs(context: Context) : PreferencesStore(context, "annual_report") {
    private var sortOption by EnumPref("sort", SortOption.PROFIT_DESC)

    fun getSort(): SortOption = sortOption

    fun setSort(option: SortOption) {
        sortOption = option
    }

    fun saveYear(portfolioId: String, year: Int) = prefs().edit().putInt("year_$portfolioId", year).apply()

    /** The year last picked for the portfolio, or null. */
    fun getYear(portfolioId: String): Int? = prefs().getInt("year_$portfolioId", -1).takeIf { it >= 0 }
}
