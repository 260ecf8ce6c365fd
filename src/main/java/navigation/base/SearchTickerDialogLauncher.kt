package navigation.base

import androidx.fragment.app.FragmentManager

/** Opens the ticker search over a screen, starting from [query]. */
interface SearchTickerDialogLauncher {
    fun show(fragmentManager: FragmentManager, query: String)
}
