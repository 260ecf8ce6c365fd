package app.notes

import androidx.fragment.app.Fragment

/** The notes page; its content comes with the part of the app that fills it. */
class NoteNavigationTabFragment : Fragment() {
    companion object {
        fun create() = NoteNavigationTabFragment()
    }
}
