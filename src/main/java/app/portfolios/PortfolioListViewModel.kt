/*
 * Holds the stored portfolios in a state flow that starts empty and is replaced by each load with
 * the first emission of the portfolio flowable. Delete runs as a user action, so progress shows,
 * and then reloads. Failures of either go to the base's errors.
 */
package app.portfolios

import app.screens.BasePresenter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.rx2.await
import model.Portfolio
import ui.PortfolioFlowBuilder
import usecase.DeletePortfolioUseCase

/** The portfolios page: the stored portfolios, and deleting one. */
class PortfolioListViewModel(
    private val flowBuilder: PortfolioFlowBuilder,
    private val deletePortfolio: DeletePortfolioUseCase,
) : BasePresenter() {
    private val shown = MutableStateFlow<List<Portfolio>>(emptyList())

    val portfolios: StateFlow<List<Portfolio>> = shown

    fun load() {
        launchTask { shown.value = flowBuilder.createPortfolioFlowable(false).firstOrError().await() }
    }

    fun delete(portfolioId: String) {
        launchAction {
            deletePortfolio(portfolioId)
            load()
        }
    }
}
