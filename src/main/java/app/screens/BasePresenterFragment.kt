package app.screens

import androidx.annotation.LayoutRes

/** A screen of layout [layoutId] that shows the fields, progress and errors its [presenter] hands it. */
abstract class BasePresenterFragment(@LayoutRes layoutId: Int) : BaseScreenFragment(layoutId) {
    abstract override val presenter: BasePresenter

    open fun showFields(fields: List<*>) {}

    open fun showError(error: Throwable) {}

    override fun onCustomEvent(event: Any) {
        if (event is ScreenState.Content) showFields(event.fields)
    }

    override fun onError(error: Throwable) = showError(error)

}
