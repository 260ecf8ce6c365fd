package app.markets

import androidx.fragment.app.Fragment

/** The markets page; its content comes with the part of the app that fills it. */
class MarketsTabHostFragment : Fragment() {
    companion object {
        fun create() = MarketsTabHostFragment()
    }
}
