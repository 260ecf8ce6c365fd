package app.dashboard

import androidx.fragment.app.Fragment

/** The dashboard page; its content comes with the part of the app that fills it. */
class DashboardFragment : Fragment() {
    companion object {
        fun create() = DashboardFragment()
    }
}
