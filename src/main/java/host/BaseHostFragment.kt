package host

import app.screens.rootNavigator
import base.BaseFragment
import navigation.BackPressHandler
import routing.AnalyticsTracker

/** A screen that hosts a flow of child screens; back goes to [HostFragmentListener.onBackPressed] when it is one. */
abstract class BaseHostFragment : BaseFragment(), BackPressHandler {
    val hostRouter: AnalyticsTracker get() = requireActivity().rootNavigator()

    override fun handleBackPressed(): Boolean =
        (this as? HostFragmentListener)?.onBackPressed() ?: BackPressHandler.Delegate(this).handleBackPressed()

    /** Ends the flow. */
    open fun close() = hostRouter.goBack()
}

/** A host that decides itself what back does. */
interface HostFragmentListener {
    /** True when the press was used up here. */
    fun onBackPressed(): Boolean
}
