package revenue

import com.velleto.galvaro.portfolio.revenue.data.AnnualReportPrefs
import org.joda.time.LocalDate
import periods.ReportPeriod
import transactions.TransactionRepository

/**
 * The years a portfolio's annual report covers, from its first transaction's to this one, then the whole history (0);
 * the year last picked is selected, else this year.
 */
class RevenuePeriodsUseCase @JvmOverloads constructor(
    private val transactionRepository: TransactionRepository,
    private val prefs: AnnualReportPrefs,
    private val now: () -> Long = System::currentTimeMillis,
) {
    suspend fun periodsFor(portfolioId: String): List<ReportPeriod> {
        val thisYear = LocalDate(now()).year
        val first = transactionRepository.getTransactions(portfolioId).minOfOrNull { LocalDate(it.date).year } ?: thisYear
        val years = (minOf(first, thisYear)..thisYear).toList() + 0
        val selected = prefs.getYear(portfolioId)?.takeIf { it in years } ?: thisYear
        return years.map { ReportPeriod(it, it == selected) }
    }
}
