/*
 * Adapts the shared ticker repository, bound to the Bitfinex exchange, into a dividend provider
 * whose dividends are the top crypto market tickers.
 */
package markets.bitfinex

import app.market.data.DividendProvider
import com.velleto.galvaro.markets.data.type.Market
import exchange.Exchange
import exchange.FinexExchange
import finex.FinexDefaultApi
import finex.FinexPubApi
import finex.FinexTickerRepository
import kotlinx.coroutines.rx2.await

class BitfinexTickerSource(
	finexPubApi: FinexPubApi,
	finexDefaultApi: FinexDefaultApi
) : FinexTickerRepository(
	finexPubApi,
	finexDefaultApi,
	FinexExchange.BITFINEX
), DividendProvider {

	override val exchange = Exchange.BITFINEX

	/**
	 * Awaits the Rx result, suspending until the repository emits it.
	 */
	override suspend fun fetchDividends() = getTopMarketTickerList(Market.CRYPTO).await()

}
