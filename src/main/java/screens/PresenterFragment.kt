package screens

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import app.items.AdResult
import app.screens.BaseScreenFragment
import app.screens.ScreenState

/**
 * A screen of layout [layoutId] that shows its presenter's rows ([showFields]), errors, loading state
 * ([setEmptyState], while a load runs) and its other events ([handleCustomEvent]).
 */
abstract class PresenterFragment(@LayoutRes layoutId: Int) : BaseScreenFragment(layoutId) {
    private val pending = mutableListOf<() -> Unit>()

    abstract fun showFields(fields: List<AdResult>)

    abstract fun showError(error: Throwable)

    abstract fun setEmptyState(isEmpty: Boolean)

    open fun handleCustomEvent(custom: Any) {}

    /** Runs [block] now while the view exists, else once it is created. */
    fun runWhenViewReady(block: () -> Unit) {
        if (view != null) block() else pending += block
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCustomEvent(event: Any) {
        if (event is ScreenState.Content) showFields(event.fields as List<AdResult>) else handleCustomEvent(event)
    }

    override fun onError(error: Throwable) = showError(error)

    override fun showProgress(show: Boolean) = setEmptyState(show)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pending.forEach { it() }
        pending.clear()
    }
}
