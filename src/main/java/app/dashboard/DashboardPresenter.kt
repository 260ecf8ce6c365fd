package app.dashboard

import app.ads.CardStyle
import app.ads.NativeAdController
import app.common.models.CellSize
import app.common.models.DashboardSlot
import app.common.models.PortfolioQuote
import app.dashboard2.DashboardRepository
import app.dashboard3.DashboardItemFactory
import app.dashboard3.NewsDashboardProvider
import app.items.AdResult
import app.screens.BasePresenter
import com.velleto.galvaro.storage.data.entity.AggPortfolioEntity
import currency.Currency
import database.RealmTransactor
import holdings.HoldingsService
import holdings.summary
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import model.Portfolio
import portfolios.AggregateKey
import portfolios.PortfolioRepository

/**
 * The Dashboard tab: the stored cells in their order, priced (portfolios and their aggregates from their holdings, tickers
 * from their providers), then the pinned news. A portfolio not yet on the dashboard is added to its end, and so is the
 * aggregate of the portfolios of one currency once there are two; a removed portfolio or aggregate stays removed.
 */
class DashboardPresenter(
    private val repository: DashboardRepository,
    private val newsProvider: NewsDashboardProvider,
    private val itemFactory: DashboardItemFactory,
    private val portfolios: PortfolioRepository,
    private val holdings: HoldingsService,
    private val adController: NativeAdController,
) : BasePresenter() {
    private val rowsFlow = MutableStateFlow<List<AdResult>>(emptyList())

    val rows: StateFlow<List<AdResult>> = rowsFlow

    fun load() = launchTask { reload() }

    /** Moves [slot] to the place of [target], another cell; the cells between shift by one. */
    fun move(slot: DashboardSlot, target: DashboardSlot) = launchTask {
        repository.updateOrder(slot, repository.dashboardItems().indexOfFirst { it.compositeId == target.compositeId })
        reload()
    }

    /** Shows [slot] at [size]; [CellSize.REMOVE] takes a ticker off the dashboard and hides a portfolio or aggregate. */
    fun resize(slot: DashboardSlot, size: CellSize) = launchTask {
        val ticker = slot.chart
        if (size == CellSize.REMOVE && ticker != null) repository.deleteTicker(ticker)
        else repository.updateSize(slot.compositeId, size)
        reload()
    }

    private suspend fun reload() {
        val all = portfolios.getPortfolios()
        addNew(all)
        val stored = repository.dashboardItems().filter { it.cellSize != CellSize.REMOVE }
        val gone = stored.filter { slot -> slot.quote?.portfolio?.let { p -> all.none { it.id == p.id } } == true }
        if (gone.isNotEmpty()) repository.deleteSlots(gone.toTypedArray())
        val prices = holdings.price(stored.mapNotNull { it.chart }).associateBy { it.id }
        val cells = (stored - gone.toSet()).map { slot ->
            slot.copy(
                quote = slot.quote?.portfolio?.let { p -> all.first { it.id == p.id } }?.let { quote(it.name, listOf(it), it) },
                poll = slot.poll?.let { agg -> quote(agg.title, all.filter { it.currency.name == agg.title }, null) },
                chart = slot.chart?.let { prices[it.id] ?: it },
            )
        }
        val ads = listOfNotNull(adController.getNativeAdField(screenKey, CardStyle.CARD))
        rowsFlow.value = itemFactory.loadItems(cells, newsProvider.loadItems(), ads, false, screenKey)
    }

    private suspend fun addNew(all: List<Portfolio>) {
        val onDashboard = repository.portfolioIds()
        all.filter { it.id !in onDashboard }.forEach { repository.insertPortfolio(it) }
        all.groupBy { it.currency }.filter { it.value.size > 1 }.keys.map(::AggregateKey)
            .filter { !repository.hasAgg(it) }.forEach { key ->
                RealmTransactor.write { it.insertOrUpdate(AggPortfolioEntity(key.id)) }
                repository.insertAgg(key)
            }
    }

    /** The value of [members] together (one portfolio, or an aggregate's of one currency), and its changes as fractions. */
    private suspend fun quote(title: String, members: List<Portfolio>, portfolio: Portfolio?): PortfolioQuote {
        val (_, value, daily, total) = members.flatMap { holdings.getHoldings(it.id) }.summary(Currency.UNDEFINED)
        return PortfolioQuote(portfolio, title, value, fraction(daily, value), fraction(total, value))
    }

    private fun fraction(change: Float, value: Float) = (value - change).takeIf { it != 0f }?.let { change / it }
}
