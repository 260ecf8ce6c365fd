package backup

import converter.PortfolioCsvConverter
import java.io.Reader
import kotlinx.coroutines.runBlocking
import portfolios.PortfolioRepository
import transactions.TransactionRepository

/** Reads a portfolio CSV backup back into storage, over the portfolios and transactions of the same ids. Callers run it off the main thread. */
class RestoreService(
    private val portfolios: PortfolioRepository,
    private val transactions: TransactionRepository,
    private val converter: PortfolioCsvConverter,
) {
    fun restore(reader: Reader) = runBlocking {
        converter.read(reader.readText()).forEach { (portfolio, portfolioTransactions) ->
            portfolios.put(portfolio)
            transactions.put(portfolioTransactions)
        }
    }
}
