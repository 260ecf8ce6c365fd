package app.market.data

import app.country.Country
import com.velleto.galvaro.markets.data.type.Market
import io.reactivex.Single
import ticker.Ticker

/** The market lists of every country some of [providers] have, each country's from the first of them that has it. */
class MarketsByCountry(private val providers: List<MarketSupport>) : MarketSupport {
    override fun getSupportedTickers(market: Market): Set<Country> =
        Country.values().filterTo(LinkedHashSet()) { country -> providers.any { country in it.getSupportedTickers(market) } }

    override fun observeMarketData(market: Market, country: Country): Single<List<Ticker>> =
        providers.firstOrNull { country in it.getSupportedTickers(market) }?.observeMarketData(market, country)
            ?: unsupportedMarketByCountry("Markets", market)
}
