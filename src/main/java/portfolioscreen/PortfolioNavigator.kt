package portfolioscreen

import android.app.Activity
import app.navigation.NavigationFragmentsKt
import app.portfoliodetails.ui.PortfolioDetailsHostFragment
import com.velleto.galvaro.screens.main.ui.NavigationActivity

/** Opens portfolio screens in the activity on screen, which the activity sets while it lives. */
class PortfolioNavigator {
    private var activity: Activity? = null

    fun setActivity(activity: Activity?) {
        this.activity = activity
    }

    /** Opens the portfolio's details over the screen on show; back returns to it. */
    fun openPortfolio(portfolioId: String) {
        (activity as? NavigationActivity)?.let {
            NavigationFragmentsKt.replaceFragmentWithFade(it, PortfolioDetailsHostFragment[portfolioId], "PortfolioDetailsHostFragment", true)
        }
    }
}
