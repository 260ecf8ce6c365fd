package tracking

import androidx.fragment.app.Fragment
import navigation.base.BaseFragmentNavigator

/** Keeps a page's [navigator] on the page while it shows. */
class Tracker(private val navigator: BaseFragmentNavigator) {
    fun trackPortfolioAnnualReport(fragment: Fragment) = navigator.attach(fragment)

    fun stopTracking(fragment: Fragment) = navigator.detach(fragment)
}
