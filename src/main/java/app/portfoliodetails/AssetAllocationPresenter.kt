package app.portfoliodetails

import android.content.res.Resources
import app.allocation.AllocationItem
import app.portfoliodetails.ui.AssetAllocationData
import app.portfoliodetails.ui.TypeAllocationData
import app.screens.BasePresenter
import bottomsheet.ActionItem
import com.github.mikephil.charting.data.PieEntry
import com.velleto.galvaro.markets.data.type.Market
import com.velleto.galvaro.screens.portfoliodetails.ui.prefs.AssetAllocationPrefs
import holdings.HoldingsService
import holdings.filterOpened
import model.Portfolio
import navigation.PortfolioNavigator
import top.investfolio.app.R

/**
 * A portfolio's allocation: each open holding's share of its value in the portfolio's currency, by asset and by type
 * of asset. Assets below the portfolio's threshold share come together in one slice of the other assets.
 */
class AssetAllocationPresenter(
    private val holdingsService: HoldingsService,
    private val prefs: AssetAllocationPrefs,
    private val resources: Resources,
    private val router: PortfolioNavigator,
) : BasePresenter() {
    private lateinit var portfolio: Portfolio
    private lateinit var otherLabel: String

    fun start(portfolio: Portfolio, otherLabel: String) {
        this.portfolio = portfolio
        this.otherLabel = otherLabel
        load()
    }

    /** The settings sheet: names or tickers on the slices, and the threshold. */
    fun onSettingsClicked() {
        val names = prefs.showNames[portfolio.id] == true
        router.showAssetAllocationActions(TAG_SETTINGS, listOf(
            ActionItem(ACTION_NAMES, resources.getString(if (names) R.string.allocation_show_tickers else R.string.profit_loss_names)),
            ActionItem(ACTION_THRESHOLD, resources.getString(R.string.threshold))),
            resources.getString(R.string.portfolio_details_assert_allocation_settings))
    }

    fun onActionSelected(tag: String?, action: ActionItem) {
        when (action.id) {
            ACTION_NAMES -> {
                prefs.showNames = prefs.showNames + (portfolio.id to (prefs.showNames[portfolio.id] != true))
                load()
            }
            ACTION_THRESHOLD -> router.showAssetAllocationThreshold(prefs.minAllocations[portfolio.id] ?: 0f)
        }
    }

    /** The new threshold, in percent; none takes it away. */
    fun onValueEntered(value: Float?) {
        prefs.minAllocations = if (value == null) prefs.minAllocations - portfolio.id else prefs.minAllocations + (portfolio.id to value)
        load()
    }

    private fun load() = launchTask {
        val holdings = holdingsService.getHoldings(portfolio.id).filterOpened()
        val names = prefs.showNames[portfolio.id] == true
        val byAsset = holdings.map { ((if (names) it.ticker?.name else it.ticker?.symbol) ?: it.tickerId.substringAfter('.')) to it.portfolioValue }
        val assets = shares(byAsset, prefs.minAllocations[portfolio.id] ?: 0f, otherLabel)
        emit(AssetAllocationData(assets.map { PieEntry(it.second, it.first) }, assets.map { AllocationItem(it.first, it.second) }))
        val byType = holdings.groupBy { it.ticker?.market ?: Market.UNKNOWN }
            .map { (market, list) -> resources.getString(market.titleId) to list.sumOf { it.portfolioValue.toDouble() }.toFloat() }
        emit(TypeAllocationData(shares(byType, 0f, otherLabel).map { PieEntry(it.second, it.first) }))
    }

    companion object {
        const val TAG_SETTINGS = "AssetAllocationSettings"
        const val ACTION_NAMES = 1
        const val ACTION_THRESHOLD = 2

        /**
         * Each value's share of their sum in percent, largest first; shares under [threshold] percent come together in
         * one share titled [otherLabel], last. Nothing to share makes no shares.
         */
        fun shares(values: List<Pair<String, Float>>, threshold: Float, otherLabel: String): List<Pair<String, Float>> {
            val total = values.sumOf { it.second.toDouble() }.toFloat()
            if (total <= 0f) return emptyList()
            val (kept, small) = values.map { it.first to it.second / total * 100 }.sortedByDescending { it.second }
                .partition { it.second >= threshold }
            return if (small.isEmpty()) kept else kept + (otherLabel to small.sumOf { it.second.toDouble() }.toFloat())
        }
    }
}
