package app.search

import androidx.fragment.app.Fragment

/** The search page; its content comes with the part of the app that fills it. */
class SearchTickerWrapperHostFragment : Fragment() {
    companion object {
        fun create() = SearchTickerWrapperHostFragment()
    }
}
