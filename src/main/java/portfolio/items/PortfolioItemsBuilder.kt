/*
 * Builds the flat list of display items for a portfolio screen. loadPortfolioItems checks the
 * quota, fetches, sorts and filters the holdings, reads missed currencies and the price mode, then
 * hands everything to buildItems. buildItems splits the holdings into cash, per-market opened,
 * unmapped opened and closed groups. It then emits, in order: a status or rating row, currency
 * headers, the cash section, market sections with at most one native ad, an instruments section, a
 * closed section, and an import offer when nothing is held. Spacer and divider rows are shared
 * lazily created instances, and a trailing spacer is trimmed before the bottom divider.
 */
package portfolio.items

import android.content.Context
import app.ads.CardStyle
import app.ads.NativeAdController
import app.common.models.ReactionController
import app.fields.BackgroundElement
import com.velleto.galvaro.markets.data.type.Market
import com.velleto.galvaro.screens.portfoliodetails.data.PortfolioPrefs
import holdings.HoldingsService
import quota.QuotaChecker
import spacing.PaddingItem
import styles.IconStyle
import styles.LabelStyle
import currency.Currency
import di.RemoteConfig
import notices.CurrencyHeaderItem
import notices.LoadingItem
import listitems.DividerItem
import listitems.OfferImportItem
import listitems.RateItem
import listitems.SectionHeaderItem
import listutils.addDivider
import listutils.appendDivider
import plainitems.PlainHoldingItem
import holdingitems.CashHoldingItem
import holdingitems.TickerHoldingItem
import top.investfolio.app.R
import holdings.Holding
import holdings.filterOpened
import model.Portfolio
import com.velleto.galvaro.portfolio.core.data.repo.HoldingFilter
import com.velleto.galvaro.portfolio.core.data.repo.HoldingPriceMode
import com.velleto.galvaro.portfolio.core.data.repo.HoldingSortOrder
import transactions.TransactionRepository
import demo.CheckPortfolioIsDemoService
import kotlin.math.abs
import dispatchers.AppDispatchers

class PortfolioItemsBuilder(
    private val adController: NativeAdController,
    private val checkPortfolioIsDemoService: CheckPortfolioIsDemoService,
    private val context: Context,
    private val isQuotaExceededService: QuotaChecker,
    private val holdingsService: HoldingsService,
    private val portfolioPrefs: PortfolioPrefs,
    private val rateController: ReactionController,
    private val remoteConfig: RemoteConfig,
    private val transactionRepo: TransactionRepository,
) {
    /**
     * Chooses whether the single market-section ad goes before or after the first market section.
     */
    private val isEnd by lazy { remoteConfig.environment() == "end" }
    /**
     * One spacer instance is reused for every row, which lets the final trim compare the last item
     * against it.
     */
    private val thinPadding by lazy { PaddingItem(PaddingItem.Style.THIN_PADDED) }
    private val topDivider by lazy { DividerItem(DividerItem.Position.TOP) }
    private val bottomDivider by lazy { DividerItem(DividerItem.Position.BOTTOM) }

    private val markets by lazy {
        setOf(
            Market.STOCK,
            Market.BOND,
            Market.ETF,
            Market.FUND,
            Market.FUTURE,
            Market.CRYPTO,
            Market.CURRENCY,
        )
    }

    /**
     * setOf keeps insertion order and LinkedHashMap keeps it too, so market sections always appear
     * in the order listed in markets, each starting with an empty list.
     */
    private fun createMarketMap() = LinkedHashMap<Market, ArrayList<Holding>>()
        .apply { markets.forEach { put(it, ArrayList<Holding>()) } }

    private fun Map<Market, Collection<*>>.hasNonEmptyEntry() = entries.any { it.value.isNotEmpty() }

    /**
     * Holdings without a ticker get the plain item. Only ticker items receive the price mode.
     */
    private fun createItem(holding: Holding, showDetails: Boolean, priceMode: HoldingPriceMode) =
        when (holding.ticker) {
            null -> PlainHoldingItem(holding, showDetails)
            else -> TickerHoldingItem(holding, showDetails, priceMode)
        }

    private val cashTitle by lazy { context.getString(R.string.cash) }
    private val instrumentsTitle by lazy { context.getString(R.string.instruments) }
    private val closedInstrumentsTitle by lazy { context.getString(R.string.closed_instruments) }

    suspend fun loadPortfolioItems(
        portfolio: Portfolio,
        sortOrder: HoldingSortOrder,
        filter: HoldingFilter,
        hiddenCurrencies: Set<Currency>,
        adIndex: Int
    ): List<Any> {
        // The quota check is read up front and decides whether buildItems starts with the loading
        // row.
        val isQuotaExceeded = isQuotaExceededService.isQuotaExceeded()

        val rawHoldings = AppDispatchers.runIo {
            val holdings = holdingsService.getHoldings(portfolio.id)
            when (sortOrder) {
                HoldingSortOrder.ADDED -> holdings
                // Kotlin's sortedBy is stable and puts null names first, so holdings without a
                // ticker lead in their original order.
                HoldingSortOrder.TICKER -> holdings.sortedBy { it.ticker?.name }
                // Negated magnitude sorts the largest absolute value first, for example values 5,
                // -20 and 10 give -20, 10, 5.
                HoldingSortOrder.VALUE -> holdings.sortedBy { -abs(it.holdingValue) }
            }
        }
        val items = AppDispatchers.runIo {
            when (filter) {
                HoldingFilter.ALL -> rawHoldings
                HoldingFilter.OPENED -> rawHoldings.filterOpened()
            }
        }
        // Currencies reported as missed are the starting point for the currency header set built
        // in buildItems.
        val missedCurrencies = transactionRepo.getMissedCurrencies(portfolio.id)
        val priceMode = portfolioPrefs.holdingPriceMode
        return buildItems(isQuotaExceeded, items, hiddenCurrencies, missedCurrencies, priceMode, adIndex)
    }

    // Only the first market section gets an ad.
    private suspend fun MutableList<Any>.addAd(adIndex: Int, marketIndex: Int) {
        if (marketIndex == 0) adController.getNativeAdField(adIndex, CardStyle.ITEM)?.let { this += it }
    }

    /**
     * A header that would be the very first item is outlined. Any later header is plain.
     */
    private fun sectionStyleFor(list: List<Any>) =
        if (list.isEmpty()) BackgroundElement.Outlined else BackgroundElement.Plain

    private suspend fun buildItems(
        isQuotaExceeded: Boolean,
        holdings: List<Holding>,
        hiddenCurrencies: Set<Currency>,
        missedCurrencies: List<Currency>,
        priceMode: HoldingPriceMode,
        adIndex: Int,
    ): List<Any> {
        // Capacity assumes roughly one item plus one spacer per holding.
        val items = ArrayList<Any>(holdings.count() * 2)
        val cashHoldings = mutableListOf<Holding>()
        val openedHoldingsByMarket = createMarketMap()
        val openedHoldings = mutableListOf<Holding>()
        val closedHoldings = mutableListOf<Holding>()
        val currencyTickers = mutableSetOf<Currency>()
        val currencies = missedCurrencies.toMutableSet()

        holdings.forEach {
            it.ticker?.apply {
                // Currency tickers are collected so they can be excluded later. Other tickers
                // contribute their base currency, or their own currency when there is no base.
                if (isCurrencyTicker) currencyTickers += currency else currencies += currency.baseCurrency ?: currency
            }

            when {
                // Cash is checked before closed, so a closed currency holding still lands in the
                // cash section.
                it.ticker?.isCurrencyTicker == true -> cashHoldings
                it.isClosed -> closedHoldings
                else -> openedHoldingsByMarket[it.ticker?.market] ?: openedHoldings
            } += it
        }

        // Headers are wanted only for currencies that are defined, not already held as cash
        // tickers and not hidden by the user.
        currencies -= Currency.UNDEFINED
        currencies -= currencyTickers
        currencies -= hiddenCurrencies

        // When the quota is exceeded, the loading row wins and no rating row is shown. The rating
        // row appears only when no currency headers will follow, with RateItem(false) for liked
        // and RateItem(true) for disliked.
        when {
            isQuotaExceeded -> items.apply {
                add(topDivider)
                add(LoadingItem)
                add(thinPadding)
            }

            currencies.isEmpty() -> when {
                rateController.isLiked() -> items.apply {
                    addDivider(topDivider)
                    add(RateItem(false))
                    add(thinPadding)
                }

                rateController.isDisliked() -> items.apply {
                    addDivider(topDivider)
                    add(RateItem(true))
                    add(thinPadding)
                }
            }
        }
        // This loop runs in every case, including after the loading row, and the top divider is
        // added only ahead of the first header.
        currencies.forEachIndexed { index, currency ->
            if (index == 0) items.addDivider(topDivider)

            items += CurrencyHeaderItem(currency)
            items += thinPadding
        }

        if (cashHoldings.isNotEmpty()) {
            items += SectionHeaderItem(
                SectionType.CASH_SECTION.id,
                cashTitle,
                IconStyle(R.drawable.ic_help_16dp, help = true),
                sectionStyleFor(items)
            )
        }
        cashHoldings.forEach {
            items += CashHoldingItem(it, true)
            items += thinPadding
        }
        // Only markets with holdings get a section, so index 0 is the first non-empty market and
        // the only one addAd acts on.
        openedHoldingsByMarket.filterValues { it.isNotEmpty() }.onEachIndexed { index, marketHoldings ->
            // The remote config decides whether the ad goes before or after the section.
            if (!isEnd) items.addAd(adIndex, index)
            // Adding one to the ordinal keeps the first market from multiplying the section id
            // down to zero.
            val sectionId = SectionType.OPENED_HOLDINGS_BY_MARKET_SECTION.id * (marketHoldings.key.ordinal + 1) + SectionType.offset
            items += SectionHeaderItem(sectionId, context.getString(marketHoldings.key.titleId), sectionStyle = sectionStyleFor(items))
            marketHoldings.value.forEach {
                items += createItem(it, true, priceMode)
                items += thinPadding
            }
            if (isEnd) items.addAd(adIndex, index)
        }
        // holdingsSize counts non-empty groups: cash, closed, unmapped opened, and all market
        // sections together as one.
        var holdingsSize =
            (if (cashHoldings.isEmpty()) 0 else 1) + (if (closedHoldings.isEmpty()) 0 else 1) + (if (openedHoldings.isEmpty()) 0 else 1)
        val openedHoldingsByMarketNotEmpty = openedHoldingsByMarket.hasNonEmptyEntry()
        if (openedHoldingsByMarketNotEmpty) holdingsSize++
        if (holdingsSize > 1) if (openedHoldings.isNotEmpty()) {
            items += SectionHeaderItem(
                SectionType.OPENED_HOLDINGS_SECTION.id,
                instrumentsTitle,
                sectionStyle = sectionStyleFor(items)
            )
        }
        openedHoldings.forEach {
            items += createItem(it, true, priceMode)
            items += thinPadding
        }
        if (closedHoldings.isNotEmpty()) {
            items += SectionHeaderItem(
                SectionType.CLOSED_HOLDINGS_SECTION.id,
                closedInstrumentsTitle,
                sectionStyle = sectionStyleFor(items)
            )
        }
        closedHoldings.forEach {
            items += createItem(it, true, priceMode)
            items += thinPadding
        }

        // Cash-only portfolios and empty portfolios both get the import offer, since cash holdings
        // are not part of this check.
        if (closedHoldings.isEmpty() && openedHoldings.isEmpty() && !openedHoldingsByMarketNotEmpty) {
            items += OfferImportItem(
                id = SectionType.OFFER_IMPORT,
                titleStyle = LabelStyle(context.getString(R.string.import_transactions_title), R.style.LabelMedium),
                icon = IconStyle(R.drawable.ic_import_24),
                arrow = IconStyle(R.drawable.ic_arraw_right_grey_24dp),
                style = BackgroundElement.Clickable
            )
        }

        // Drops the spacer after the last row so the bottom divider follows content directly.
        if (items.last() == thinPadding) items.removeAt(items.lastIndex)
        items.appendDivider(bottomDivider)

        return items
    }
}
