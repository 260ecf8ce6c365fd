package backup

import app.currencypairs.TickerListRepo
import com.velleto.galvaro.storage.data.entity.TickerEntity
import converter.PortfolioCsvConverter
import database.RealmTransactor
import java.io.Writer
import kotlinx.coroutines.runBlocking
import portfolios.PortfolioRepository
import storage.queries.RealmQueriesKt

/** Writes the CSV backups: the portfolios with their transactions, and the tickers. Callers run it off the main thread. */
class BackupService(
    private val portfolios: PortfolioRepository,
    private val converter: PortfolioCsvConverter,
    private val tickerListRepo: TickerListRepo,
) {
    fun writePortfolio(writer: Writer) = runBlocking { converter.write(portfolios.getPortfolios(), writer) }

    /** The stored tickers: symbol, name, provider, currency, one a line. */
    fun writeTickers(writer: Writer) = runBlocking {
        val tickers = RealmTransactor.read { realm ->
            RealmQueriesKt.tickerQuery(realm).findAll().map { tickerListRepo.toTicker(it as TickerEntity) }
        }
        writer.write("symbol,name,provider,currency\n")
        tickers.forEach { writer.write("${it.symbol},\"${it.name.replace("\"", "\"\"")}\",${it.providerType},${it.currency}\n") }
    }
}
