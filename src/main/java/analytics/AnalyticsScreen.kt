package analytics

import androidx.fragment.app.Fragment

/** A screen reported to analytics under [screenName] each time it is shown. */
interface AnalyticsScreen {
    val screenName: String
}

/** Reports this fragment as shown when it is an [AnalyticsScreen]. */
fun Fragment.trackScreenShown() {
    if (this is AnalyticsScreen) requireContext().analytics.trackScreen(requireActivity(), screenName)
}
