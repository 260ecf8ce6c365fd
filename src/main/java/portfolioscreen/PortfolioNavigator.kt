package portfolioscreen

import android.app.Activity

/** Opens portfolio screens in the activity on screen, which the activity sets while it lives. */
class PortfolioNavigator {
    private var activity: Activity? = null

    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    /** Opens the portfolio's details, whose screen comes with the portfolio-details part of the app. */
    fun openPortfolio(portfolioId: String) {}
}
