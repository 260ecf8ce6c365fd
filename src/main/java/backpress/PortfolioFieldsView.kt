package backpress

import navigation.BackPressHandler

/** The import screen, which takes the system back press for its own steps first. */
interface PortfolioFieldsView : BackPressHandler {
    /** True when the press was used up by the screen. */
    fun onBackPressed(): Boolean

    override fun handleBackPressed(): Boolean = onBackPressed()
}
