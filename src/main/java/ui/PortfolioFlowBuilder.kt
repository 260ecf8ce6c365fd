package ui

import portfolios.PortfolioRepository
import kotlinx.coroutines.rx2.rxCompletable

class PortfolioFlowBuilder(
    private val portfolioRepo: PortfolioRepository
) {

    fun createPortfolioFlowable(update: Boolean) = if(update) {
        // With update, the portfolios are emitted once, then again after sync() completes. A sync
        // error ends the stream.
        val refresh = rxCompletable { portfolioRepo.sync() }.andThen(portfolioRepo.loadPortfolios())
        portfolioRepo.loadPortfolios()
            .concatWith(refresh)
    }else {
        portfolioRepo.loadPortfolios()
            .toFlowable()
    }
}
