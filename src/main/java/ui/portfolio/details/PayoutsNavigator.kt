package ui.portfolio.details

/** Opens the payouts of a portfolio by year and by range of years; the payouts page completes it. */
interface PayoutsNavigator {
    fun showYear(year: Int)

    fun showRange(from: Int, to: Int)
}
