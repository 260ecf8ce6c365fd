package ui

import portfolios.PortfolioRepository
import kotlinx.coroutines.rx2.rxCompletable

class PortfolioFlowBuilder(
    private val portfolioRepo: PortfolioRepository
) {

    fun createPortfolioFlowable(update: Boolean) = if(update) {
        // With update, scheduler() is emitted once, then again after sync() completes. A sync
        // error ends the stream.
        val refresh = rxCompletable { portfolioRepo.sync() }.andThen(portfolioRepo.scheduler())
        portfolioRepo.scheduler()
            .concatWith(refresh)
    }else {
        portfolioRepo.scheduler()
            .toFlowable()
    }
}
