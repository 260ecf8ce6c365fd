package app.market.data

import app.country.Country
import com.velleto.galvaro.markets.data.type.Market
import com.velleto.galvaro.markets.exceptions.NotSupportedMarketException
import io.reactivex.Single
import ticker.Ticker

/** A provider of market lists by country. */
interface MarketSupport {
    /** The countries whose lists of [market] this provider has. */
    fun getSupportedTickers(market: Market): Set<Country>

    fun observeMarketData(market: Market, country: Country): Single<List<Ticker>>

    /**
     * The error for a market this provider has no list of, typed as observeMarketData's result. The message
     * uses the caller's providerName: "X by country does not support market 'M'".
     */
    fun unsupportedMarketByCountry(providerName: String, market: Market): Single<List<Ticker>> =
        Single.error(NotSupportedMarketException("$providerName by country does not support market '$market'"))
}
