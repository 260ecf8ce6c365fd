package dashboardsheets

import model.Portfolio

/** A portfolio cell's size sheet, under the portfolio's name. */
class PortfolioSheet : CellSizeSheet() {
    companion object : Opener<Portfolio>(::PortfolioSheet, { it.name }) {
        @JvmField val COMPANION = this
    }
}
