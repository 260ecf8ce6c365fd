/*
 * Persists settings for the portfolio details screen in the "portfolio_details" store: holding
 * sort order, price mode and filter as enums, plus two maps of hidden missing currencies and
 * tickers. Each public property reads and writes through a private preference object, which falls
 * back to its default when nothing is stored.
 */
package com.velleto.galvaro.screens.portfoliodetails.data

import android.content.Context
import com.velleto.galvaro.portfolio.core.data.repo.HoldingFilter
import com.velleto.galvaro.portfolio.core.data.repo.HoldingPriceMode
import com.velleto.galvaro.portfolio.core.data.repo.HoldingSortOrder
import com.google.gson.reflect.TypeToken
import preferences.PreferencesStore

class PortfolioPrefs(
    context: Context,
) : PreferencesStore(context, "portfolio_details") {

    private val sortOrderPref = this.EnumPreference("holding_sort_order", HoldingSortOrder.ADDED)
    private val priceModePref = this.EnumPreference("price_mode", HoldingPriceMode.ALL_TIME)
    private val filterPref = this.EnumPreference("holding_filter", HoldingFilter.ALL)

    /**
     * The key string is what finds stored data, so changing it loses saved values; the TypeToken
     * keeps the generic map type for deserialization.
     */
    private val hiddenMissedCurrenciesPref = this.TypedPreference<Map<String, Any?>>(
        "hidded_missed_currencies",
        object : TypeToken<Map<String, Any?>>() {}.type,
        emptyMap()
    )

    private val hiddenMissedTickersPref = this.TypedPreference<Map<String, Any?>>(
        "hidded_missed_tickers",
        object : TypeToken<Map<String, Any?>>() {}.type,
        emptyMap()
    )

    var holdingSortOrder by sortOrderPref

    var holdingPriceMode by priceModePref

    var holdingFilter by filterPref

    var hiddenMissedCurrencies by hiddenMissedCurrenciesPref

    var hiddenMissedTickers by hiddenMissedTickersPref
}
