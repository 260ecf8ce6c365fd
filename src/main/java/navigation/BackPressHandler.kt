package navigation

import androidx.fragment.app.Fragment

/** A screen that gets the system back press before the activity pops its back stack. */
interface BackPressHandler {
    /** True when the press was used up here. */
    fun handleBackPressed(): Boolean

    /** Back inside a fragment: the shown child that handles back goes first, then the child back stack pops. */
    class Delegate(private val fragment: Fragment) {
        fun handleBackPressed(): Boolean {
            val children = fragment.childFragmentManager
            val child = children.fragments.lastOrNull { it.isVisible } as? BackPressHandler
            if (child?.handleBackPressed() == true) return true
            if (children.backStackEntryCount == 0) return false
            children.popBackStack()
            return true
        }
    }
}
