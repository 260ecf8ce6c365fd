package navigation

/** The choice of a portfolio. */
interface PortfolioPicker {
    interface Listener {
        fun onPortfolioSelected(portfolioId: String, portfolioTitle: String)
    }
}
