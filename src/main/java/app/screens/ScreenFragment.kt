package app.screens

import androidx.annotation.LayoutRes
import routing.AnalyticsTracker

/** A [BaseFragment] screen that leaves through [navigator] and binds its view model's states once its view is there. */
abstract class ScreenFragment(@LayoutRes layoutId: Int) : BaseFragment(layoutId) {
    val navigator: AnalyticsTracker get() = router

    /** Runs [block] only while the screen has its view. */
    fun whenViewReady(block: () -> Unit) {
        if (view != null) block()
    }
}
