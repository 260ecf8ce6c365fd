package screens

import androidx.annotation.LayoutRes
import app.screens.BaseScreenFragment
import app.screens.ScreenState
import fields.FieldAction
import navigation.BackPressHandler
import routing.AnalyticsTracker

/**
 * A screen of layout [layoutId] that leaves through [router]. Its presenter's rows reach [onFieldsLoaded], its other
 * values [onCustomValue], every event [onCustom], and its errors [showError]; back goes to [onBackPressed] first.
 */
abstract class ScreenFragment(@LayoutRes layoutId: Int) : BaseScreenFragment(layoutId), BackPressHandler {
    val router: AnalyticsTracker get() = navigator

    open fun onCustom(custom: Any) {}

    open fun onFieldsLoaded(fields: List<FieldAction>) {}

    open fun onCustomValue(custom: Any) {}

    open fun showError(error: Throwable) {}

    /** True when the press was used up here. */
    open fun onBackPressed(): Boolean = false

    override fun handleBackPressed(): Boolean = onBackPressed()

    fun runOnUi(block: () -> Unit) {
        activity?.runOnUiThread(block)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCustomEvent(event: Any) {
        if (event is ScreenState.Content) onFieldsLoaded(event.fields as List<FieldAction>) else onCustomValue(event)
        onCustom(event)
    }

    override fun onError(error: Throwable) = showError(error)
}
