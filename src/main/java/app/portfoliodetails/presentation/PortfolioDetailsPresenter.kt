package app.portfoliodetails.presentation

import app.screens.BasePresenter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import model.Portfolio
import portfolio.PortfolioRouter
import portfolios.PortfolioRepository

/** The portfolio a details screen shows, and its edit screen opened from there. */
class PortfolioDetailsPresenter(
    private val portfolios: PortfolioRepository,
    private val router: PortfolioRouter,
) : BasePresenter() {
    private val loaded = MutableSharedFlow<Portfolio>(extraBufferCapacity = 1)

    /** The portfolio each [loadPortfolio] finds, to those collecting when it is found. */
    val portfolio: Flow<Portfolio> = loaded

    fun loadPortfolio(portfolioId: String) = launchTask { portfolios.getPortfolio(portfolioId)?.let { loaded.emit(it) } }

    fun editPortfolio(portfolioId: String) = router.openEditPortfolio(portfolioId)
}
