package uikit

import analytics.trackScreenShown
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.core.view.forEach
import androidx.fragment.app.Fragment
import app.screens.BasePresenter
import app.screens.rootNavigator
import dagger.android.support.AndroidSupportInjection
import host.BaseHostFragment
import routing.AnalyticsTracker
import top.investfolio.app.R

/**
 * A screen of layout [layoutId] driven by its [viewModel]: the model's events reach [onCustomData] ([Close] closes the
 * screen's flow), its errors [showError], and while it works the toolbar's actions wait.
 */
abstract class BaseFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {
    abstract val viewModel: BasePresenter

    val navigator: AnalyticsTracker get() = requireActivity().rootNavigator()

    open fun onCustomData(custom: Any) {}

    open fun showError(error: Throwable) {}

    /** The toolbar's actions wait while the screen is [busy]. */
    fun updateViewState(busy: Boolean) {
        view?.findViewById<Toolbar>(R.id.toolbar)?.menu?.forEach { it.isEnabled = !busy }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AndroidSupportInjection.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.observe(viewLifecycleOwner, { if (it == Close) close() else onCustomData(it) }, ::showError, ::updateViewState)
    }

    override fun onResume() {
        super.onResume()
        trackScreenShown()
    }

    private fun close() = (parentFragment as? BaseHostFragment)?.close() ?: navigator.goBack()

    /** The event that closes the screen's flow. */
    object Close
}
