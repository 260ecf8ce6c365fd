package screens

import androidx.annotation.LayoutRes
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** A sheet that shows the one item its view model loads ([showCustomData]) and its errors. */
abstract class BaseBottomSheet(@LayoutRes layoutId: Int) : BaseSheetFragment(layoutId) {
    /** Dragged down, the sheet closes at once rather than stopping half open. */
    open val isSkipCollapsed: Boolean = false

    open fun showCustomData(custom: Any) {}

    open fun showError(error: Throwable) {}

    override fun onCustomEvent(event: Any) = showCustomData(event)

    override fun onError(error: Throwable) = showError(error)

    override fun configure(behavior: BottomSheetBehavior<*>) {
        super.configure(behavior)
        behavior.skipCollapsed = isSkipCollapsed
    }
}
