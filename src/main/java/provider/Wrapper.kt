package provider

import app.currencypairs.TickerListRepo
import com.velleto.galvaro.importing.data.exceptions.ImportFlowException
import database.RealmTransactor
import model.Transaction
import storage.queries.tickerQuery
import ticker.Ticker

/** Resolves the symbols of an import against the stored tickers and stores what is imported. */
class Wrapper(private val source: Source) {
    /** The ids of the stored tickers of [symbols], by symbol. */
    suspend fun storedTickers(symbols: Collection<String>): Map<String, String> = RealmTransactor.read { realm ->
        tickerQuery(realm).`in`("symbol", symbols.toTypedArray()).findAll().associate { it.symbol to it.id }
    }

    /** Stores [tickers], then [transactions] into their portfolio, which must still be there. */
    suspend fun save(portfolioId: String, transactions: List<Transaction>, tickers: List<Ticker>) {
        source.portfolioRepository.getPortfolio(portfolioId) ?: throw ImportFlowException("The portfolio is no longer there")
        RealmTransactor.write { TickerListRepo().save(it, tickers) }
        source.transactionRepository.put(transactions)
    }
}
