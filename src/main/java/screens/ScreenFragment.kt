package screens

import androidx.annotation.LayoutRes
import app.screens.BaseScreenFragment

/** A screen of layout [layoutId] whose view model's events reach [onCustom]. */
abstract class ScreenFragment(@LayoutRes layoutId: Int) : BaseScreenFragment(layoutId) {
    open fun onCustom(custom: Any) {}

    override fun onCustomEvent(event: Any) = onCustom(event)
}
