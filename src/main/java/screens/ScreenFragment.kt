package screens

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import app.screens.BasePresenter
import app.screens.ScreenState
import app.screens.rootNavigator
import dagger.android.support.AndroidSupportInjection
import fields.FieldAction
import navigation.BackPressHandler
import routing.AnalyticsTracker

/**
 * A screen of layout [layoutId], injected when attached, that leaves through [router]. Its [presenter]'s rows reach
 * [onFieldsLoaded], its other values [onCustomValue] and its errors [showError]; back goes to [onBackPressed] first.
 */
abstract class ScreenFragment(@LayoutRes layoutId: Int) : Fragment(layoutId), BackPressHandler {
    abstract val presenter: BasePresenter

    val router: AnalyticsTracker get() = requireActivity().rootNavigator()

    open fun onFieldsLoaded(fields: List<FieldAction>) {}

    open fun onCustomValue(custom: Any) {}

    open fun showError(error: Throwable) {}

    /** True when the press was used up here. */
    open fun onBackPressed(): Boolean = false

    override fun handleBackPressed(): Boolean = onBackPressed()

    fun runOnUi(block: () -> Unit) {
        activity?.runOnUiThread(block)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AndroidSupportInjection.inject(this)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.observe(viewLifecycleOwner, {
            if (it is ScreenState.Content) onFieldsLoaded(it.fields as List<FieldAction>) else onCustomValue(it)
        }, ::showError, {})
    }
}
