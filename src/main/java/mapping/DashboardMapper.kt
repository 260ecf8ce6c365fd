package mapping

import app.common.models.CellSize
import app.common.models.DashboardSlot
import app.common.models.PortfolioQuote
import app.currencypairs.TickerListRepo
import com.velleto.galvaro.storage.data.entity.DashboardEntity
import currency.Currency
import model.Portfolio

/** The stored dashboard's cells as slots: their portfolio, aggregate or ticker as stored, not yet priced. */
object DashboardMapper {
    private val tickers = TickerListRepo()

    fun map(entity: DashboardEntity) = DashboardSlot(
        entity.compositeId,
        entity.portfolio?.let { PortfolioQuote(Portfolio(it.id, it.title, Currency.valueOf(it.currency), it.updated), it.title) },
        entity.aggPortfolio?.let { PortfolioQuote(null, it.id) },
        entity.ticker?.let(tickers::toTicker),
        null,
        CellSize.of(entity.size),
    )
}
