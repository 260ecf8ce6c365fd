package app.market.prefs

import android.content.Context
import app.country.Country
import com.velleto.galvaro.markets.data.type.Market
import preferences.PreferencesStore

/** The country whose list each market shows; the USA until another is picked. */
class MarketPrefs(context: Context) : PreferencesStore(context, "markets") {
    fun getCountry(market: Market): Country =
        prefs.getString(market.name, null)?.let { name -> Country.values().firstOrNull { it.name == name } } ?: Country.USA

    fun setCountry(market: Market, country: Country) = prefs.edit().putString(market.name, country.name).apply()
}
