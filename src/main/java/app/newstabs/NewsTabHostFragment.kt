package app.newstabs

import androidx.fragment.app.Fragment

/** The news page; its content comes with the part of the app that fills it. */
class NewsTabHostFragment : Fragment() {
    companion object {
        fun create() = NewsTabHostFragment()
    }
}
