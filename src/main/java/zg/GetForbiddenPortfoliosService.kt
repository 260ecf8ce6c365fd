package zg

import kotlinx.coroutines.rx2.await
import portfolios.PortfolioRepository

/** The portfolios the user can no longer open: deleted here and kept only until the cloud sync has deleted them there. */
class GetForbiddenPortfoliosService(private val portfolioRepo: PortfolioRepository) {
    suspend fun getForbiddenPortfolios(): List<String> = portfolioRepo.getDeletedPortfolioIds().await()
}
