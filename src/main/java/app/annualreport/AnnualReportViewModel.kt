/*
 * Drives the annual report screen: it loads a portfolio's year periods and the report for the
 * selected year, merges them into one list of rows and submits that list as a loaded view state.
 * Row taps are routed to navigation, help sheets, sorting and analytics. Loading always goes
 * through reloadPeriods, which shows the period sections first and then adds the report rows
 * through refreshRows. Only the complete list is cached in rows. Changes in subscription state or
 * transactions clear that cache, and they also reload while the screen is active between onResume
 * and onStop.
 */
package app.annualreport

import android.content.res.Resources
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.common.models.SubscriptionManager
import app.reports.MetricType
import app.reports.PeriodSectionBuilder
import app.reports.PortfolioRowsBuilder
import app.reports.PrepareAnnualReportUseCase
import app.screens.BasePresenter
import app.screens.ViewState
import app.ads.NativeAdController
import portfolio.PortfolioRouter as PortfolioCoordinator
import design.HelpTexts
import design.TextColors
import bottomsheet.ActionItem
import com.velleto.galvaro.portfolio.revenue.data.AnnualReportPrefs
import typography.TextStyle
import holdings.HoldingActions
import listing.ListAction
import listing.ListActionType
import listing.ListPosition
import listing.YearActions
import premium.PremiumActions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import listutils.ListItems
import transactions.TransactionRepository
import revenue.RevenuePeriodsUseCase
import events.BillingEvent
import app.portfolio.PortfolioSummary as AnnualReport
import reportmodels.SortOption
import periods.ReportPeriod as YearPeriod

class AnnualReportViewModel(
    private val resources: Resources,
    private val analytics: Analytics,
    private val portfolioCoordinator: PortfolioCoordinator,
    private val annualReportPrefs: AnnualReportPrefs,
    private val getRevenuePeriodsUseCase: RevenuePeriodsUseCase,
    private val getAnnualReturnPeriodsFields: PeriodSectionBuilder,
    private val prepareAnnualReportUseCase: PrepareAnnualReportUseCase,
    private val getAnnualReportFieldsUseCase: PortfolioRowsBuilder,
    private val adController: NativeAdController,
    private val subscriptionsController: SubscriptionManager,
    transactionRepo: TransactionRepository
) : BasePresenter() {

    /**
     * Read by every load and navigation call; being lateinit, it must be assigned before onResume
     * or any action, or the read throws.
     */
    lateinit var portfolioId: String

    /**
     * Marker rows placed at the head and tail of every rebuilt list; each is created once and
     * reused across rebuilds.
     */
    private val positionTop by lazy { ListPosition(ListPosition.Position.TOP) }
    private val positionBottom by lazy { ListPosition(ListPosition.Position.BOTTOM) }

    /**
     * The load in progress; reloadPeriods cancels it before starting another, so an older load
     * cannot submit its rows after a newer one.
     */
    private var loadJob: Job? = null

    /**
     * Last fetched periods; loadAnnualReport rebuilds the full list from this field rather than
     * from a parameter.
     */
    @Volatile
    private var periods: List<YearPeriod>? = null

    /**
     * Report for the selected year, or null while it loads; a missing-tickers tap does nothing in
     * that window.
     */
    @Volatile
    private var annualReport: AnnualReport? = null

    /**
     * Cached full list, set only when both period and report rows were built; null makes onResume
     * start a fresh load.
     */
    private var rows: List<Any>? = null
    /**
     * True between onResume and onStop; flow emissions while false only clear the cache.
     */
    private var isActive = false

    init {
        // combine waits until both sources have emitted once; onStart gives the subscription side
        // an immediate value, so the first pass fires as soon as transactions emit, and the lambda
        // drops both values because only the signal matters.
        subscriptionsController.observeState().onStart { emit(Unit) }.combine(transactionRepo.observeTransactions()) { _, _ -> }
            .flowOn(Dispatchers.Default)
            .onEach {
                // Cleared even while inactive, so the next onResume reloads instead of showing
                // stale rows.
                rows = null
                if (isActive) reloadPeriods(portfolioId)
            }
            .launchIn(viewModelScope)
    }

    fun onResume() {
        isActive = true
        // With a cached complete list, re-submit it without refetching; otherwise start a full
        // load.
        rows?.let { launch { submitState(ViewState.Loaded(it)) } } ?: reloadPeriods(portfolioId)
    }

    fun handleAction(action: ListAction) {
        // Year, holding and premium actions are matched by type first; every other action is
        // dispatched by its id against MetricType ids, and for several metrics the action type
        // then picks which help text opens.
        when (action) {

            is YearActions.Selected -> action.years.lastOrNull()?.also { year ->
                analytics.track(BillingEvent.AnnualReport_Year_Clicked, year)
                // Only the last year in the selection is used; an empty selection neither tracks
                // nor selects anything.
                selectYear(year)
            }

            is HoldingActions.Clicked -> {
                analytics.track(BillingEvent.AnnualReport_Holding_Clicked, action.holding.symbol)
                portfolioCoordinator.openHolding(portfolioId, action.holding.symbol, action.holding)
            }

            is PremiumActions.Clicked -> {
                analytics.track(BillingEvent.AnnualReport_Premium_Clicked)
                subscriptionsController.showSubscriptions()
            }

            else -> when (action.id) {

                // Needs the loaded report for its missing-ticker list; before the report loads,
                // only the analytics event is sent.
                MetricType.MISSING_TICKERS.id -> {
                    analytics.track(BillingEvent.AnnualReport_Missing_tickers_Clicked)
                    annualReport?.also { report ->
                        portfolioCoordinator.openMissingTickers(report.missingTickers)
                    }
                }

                MetricType.MISSING_PAIRS.id -> {
                    analytics.track(BillingEvent.AnnualReport_Missing_pairs_Clicked)
                    portfolioCoordinator.showHelp(HelpTexts.missingPairsTitle, HelpTexts.missingPairsText)
                }

                // Left icon explains the metric, right icon shows the hint for a failed
                // calculation; other action types are ignored.
                MetricType.INTERNAL_RATE_OF_RETURN.id -> {
                    when (action.type) {
                        ListActionType.LEFT_ICON -> {
                            trackHelpClicked("INTERNAL_RATE_OF_RETURN")
                            portfolioCoordinator.showHelp(HelpTexts.internalRateOfReturnTitle, HelpTexts.internalRateOfReturnText)
                        }
                        ListActionType.RIGHT_ICON -> {
                            trackHelpClicked("INTERNAL_RATE_OF_RETURN_FAILED")
                            portfolioCoordinator.showHelp(HelpTexts.hintTitle, HelpTexts.internalRateOfReturnFailedText)
                        }
                        else -> {}
                    }
                }

                // Same left/right split, with the shared return hint on the right icon.
                MetricType.CAGR.id -> {
                    when (action.type) {
                        ListActionType.LEFT_ICON -> {
                            trackHelpClicked("CAGR")
                            portfolioCoordinator.showHelp(HelpTexts.cagrTitle, HelpTexts.cagrText)
                        }
                        ListActionType.RIGHT_ICON -> {
                            trackHelpClicked("CAGR_HINT")
                            portfolioCoordinator.showHelp(HelpTexts.hintTitle, HelpTexts.returnHintText)
                        }
                        else -> {}
                    }
                }

                MetricType.PROFIT_LOSS.id -> {
                    when (action.type) {
                        ListActionType.LEFT_ICON -> {
                            trackHelpClicked("PROFIT_LOSS")
                            portfolioCoordinator.showHelp(HelpTexts.profitLossTitle, HelpTexts.profitLossText)
                        }
                        ListActionType.RIGHT_ICON -> {
                            trackHelpClicked("PROFIT_LOSS_HINT")
                            portfolioCoordinator.showHelp(HelpTexts.hintTitle, HelpTexts.returnHintText)
                        }
                        else -> {}
                    }
                }

                // Only the left icon responds for fees.
                MetricType.FEES.id -> {
                    when (action.type) {
                        ListActionType.LEFT_ICON -> {
                            trackHelpClicked("FEES")
                            portfolioCoordinator.showHelp(HelpTexts.feesTitle, HelpTexts.feesText)
                        }
                        else -> {}
                    }
                }

                MetricType.BEGINNING_BALANCE.id -> {
                    trackHelpClicked("BEGINNING_BALANCE")
                    portfolioCoordinator.showHelp(HelpTexts.beginningBalanceTitle, HelpTexts.beginningBalanceText)
                }

                MetricType.ENDING_BALANCE.id -> {
                    trackHelpClicked("ENDING_BALANCE")
                    portfolioCoordinator.showHelp(HelpTexts.endingBalanceTitle, HelpTexts.endingBalanceText)
                }

                MetricType.REPLENISH.id -> {
                    trackHelpClicked("REPLENISH")
                    portfolioCoordinator.showHelp(HelpTexts.replenishTitle, HelpTexts.replenishText)
                }

                MetricType.CASH_OUT.id -> {
                    trackHelpClicked("CASH_OUT")
                    portfolioCoordinator.showHelp(HelpTexts.cashOutTitle, HelpTexts.cashOutText)
                }

                MetricType.DIVIDENDS.id -> {
                    trackHelpClicked("DIVIDENDS")
                    portfolioCoordinator.showHelp(HelpTexts.dividendsTitle, HelpTexts.dividendsText)
                }

                // Only the right icon reacts, opening a sort sheet tagged with SORT_KEY so
                // onSortSelected can recognise its result.
                MetricType.ANNUAL_ON_SECURITIES.id -> when (action.type) {
                    ListActionType.RIGHT_ICON -> {
                        portfolioCoordinator.openSortSheet(
                            key = SORT_KEY,
                            items = buildSortItems(),
                            info = HelpTexts.securitiesOrderTitle
                        )
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Results for other sheet keys are ignored. action.id is the index that buildSortItems
     * assigned, so both must walk SortOption.values() in the same order; picking the third item
     * gives id 2 and SortOption.values()[2].
     */
    fun onSortSelected(key: String?, action: ActionItem) {
        if (key == SORT_KEY) {
            val option = SortOption.values()[action.id]
            // Saved before reloading because loadAnnualReport reads the sort back from prefs.
            annualReportPrefs.setSort(option)
            analytics.track(BillingEvent.AnnualReport_Holding_Order_Clicked, option.name)
            reloadPeriods(portfolioId)
        }
    }

    private fun buildSortItems(): List<ActionItem> {
        // Each item's id is its index in SortOption.values(); the currently saved sort gets the
        // selected text color.
        return SortOption.values().mapIndexed { index, sort ->
            ActionItem(
                id = index,
                title = resources.getString(sort.titleId),
                titleStyle = TextStyle(
                    color = if (annualReportPrefs.getSort() == sort) TextColors.selected else TextColors.regular
                )
            )
        }
    }

    /**
     * The year is persisted per portfolio; the reload then uses whichever fetched period is
     * flagged selected.
     */
    private fun selectYear(year: Int) {
        annualReportPrefs.saveYear(portfolioId, year)
        reloadPeriods(portfolioId)
    }

    fun onStop() {
        isActive = false
    }

    /**
     * Clears the cache and cancels any earlier load before launching, so only the newest request
     * can fill rows.
     */
    private fun reloadPeriods(portfolioId: String) {
        rows = null
        loadJob?.cancel()
        loadJob = launchJob {
            val periods = getRevenuePeriodsUseCase.periodsFor(portfolioId)
            this@AnnualReportViewModel.periods = periods
            // Shows the period sections with no report rows so the year picker appears before the
            // report is ready; this partial list is not cached.
            refreshRows(periods, null)

            // first throws if no fetched period is flagged selected, which ends this job before
            // any report rows are built.
            val year = periods.first { it.selected }.year
            loadAnnualReport(portfolioId, year)
        }
    }

    private suspend fun loadAnnualReport(portfolioId: String, year: Int) {
        // Cleared first so actions during preparation never use the previous year's report.
        annualReport = null
        val report = prepareAnnualReportUseCase.prepare(portfolioId, year, annualReportPrefs.getSort())
        annualReport = report

        val reportRows = getAnnualReportFieldsUseCase.buildSummaryRows(
            label = portfolioId,
            item = report,
            index = itemCount()
        )
        // Passes the periods field together with the report rows; with both non-null, this list
        // becomes the cached rows.
        refreshRows(periods, reportRows)
    }

    /**
     * Cancels any running load and hands the current item count to the ad controller.
     */
    override fun onCleared() {
        super.onCleared()
        loadJob?.cancel()
        adController.setItemCount(itemCount())
    }

    /**
     * Rows come out as: top marker and period sections when periods exist, then report rows, then
     * the bottom marker via ListItems.appendBottom. For example, periods present with annualRows
     * null gives top, sections, bottom, which is shown but not cached.
     */
    private suspend fun refreshRows(periods: List<YearPeriod>?, annualRows: List<Any>?) {
        val newRows = mutableListOf<Any>()

        periods?.let {
            newRows.add(positionTop)
            newRows.addAll(getAnnualReturnPeriodsFields.buildSections(periods))
        }

        annualRows?.let { newRows.addAll(it) }

        ListItems.appendBottom(newRows, positionBottom)

        // Rows are cached only once both the periods and the report part are present
        if (periods != null && annualRows != null) {
            rows = newRows
        }

        // Submitted in every case, so partial lists reach the screen even though they are not
        // cached.
        submitState(ViewState.Loaded(newRows))
    }

    private fun trackHelpClicked(name: String) {
        analytics.track(BillingEvent.AnnualReport_Help_Clicked, name)
    }

    companion object {
        /**
         * Ties the sort sheet opened in handleAction to its result in onSortSelected.
         */
        private const val SORT_KEY = "securities_order"
    }
}
