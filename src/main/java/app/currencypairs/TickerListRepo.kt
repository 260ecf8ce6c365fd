package app.currencypairs

import com.velleto.galvaro.markets.data.type.Market
import com.velleto.galvaro.storage.data.entity.TickerEntity
import currency.Currency
import database.RealmTransactor
import io.realm.Realm
import options.ProviderType
import storage.queries.tickerQuery
import ticker.Ticker

/** Stores tickers as entities, one per id, and reads them back. */
class TickerListRepo {
    /** Stores [tickers] over the entities of their ids and returns those entities. */
    fun save(realm: Realm, tickers: List<Ticker>): List<TickerEntity> = tickers.map { ticker ->
        realm.copyToRealmOrUpdate(with(ticker) {
            TickerEntity(id, symbol, name, providerType.name, currency.name, price, time, change, market.name, precision,
                previousClose, updatedAt, exchange)
        })
    }

    /** The stored ticker of [id], if any. */
    suspend fun fetchTicker(id: String): Ticker? = RealmTransactor.read { realm ->
        tickerQuery(realm).equalTo("id", id).findFirst()?.let(::toTicker)
    }

    fun toTicker(entity: TickerEntity): Ticker = with(entity) {
        Ticker(symbol, name, ProviderType.valueOf(providerType), Currency.valueOf(currency), price, time, change,
            Market.valueOf(market), precision, previousClose, updatedAt, exchange, id)
    }
}
