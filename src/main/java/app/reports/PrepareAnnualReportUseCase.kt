package app.reports

import app.portfolio.PortfolioSummary
import reportmodels.SortOption

/** The annual report of a portfolio's year, its securities in the chosen order. */
class PrepareAnnualReportUseCase(private val reportPresenter: ReportPresenter) {
    suspend fun prepare(portfolioId: String, year: Int, sort: SortOption): PortfolioSummary =
        reportPresenter.annualReport(portfolioId, year).let { it.copy(securities = it.securities.sortedWith(sort.comparator)) }
}
