package app.screens

import analytics.trackScreenShown
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import dagger.android.support.AndroidSupportInjection
import routing.AnalyticsTracker
import top.investfolio.app.R

/**
 * A screen of layout [layoutId] with a toolbar, injected when attached. Its presenter, given as [presenter] or by
 * [getViewModel], hands its events, errors and progress to the hooks below.
 */
abstract class BaseScreenFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {
    open val presenter: BasePresenter? get() = null

    open fun getViewModel(): BasePresenter? = presenter

    /** The toolbar menu item the screen calls its own; none by default. */
    open val menuId: Int get() = View.NO_ID

    val navigator: AnalyticsTracker get() = requireActivity().rootNavigator()

    fun navigatorOf(): AnalyticsTracker = navigator

    open fun getToolbar(): Toolbar = requireView().findViewById(R.id.toolbar)

    open fun onCustomEvent(event: Any) {}

    open fun onError(error: Throwable) {}

    open fun showProgress(show: Boolean) {}

    /** Frees what the screen holds once it is gone for good. */
    open fun releaseResources() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AndroidSupportInjection.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getViewModel()?.observe(viewLifecycleOwner, ::onCustomEvent, ::onError, ::showProgress)
    }

    override fun onResume() {
        super.onResume()
        trackScreenShown()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (isRemoving || activity?.isFinishing == true) releaseResources()
    }
}
