package navigation.base

import androidx.fragment.app.Fragment

/** Navigates from the screen attached to it, while one is. */
open class BaseFragmentNavigator {
    var fragment: Fragment? = null
        private set

    fun fragment(): Fragment? = fragment

    fun attach(fragment: Fragment) {
        this.fragment = fragment
    }

    fun detach() {
        fragment = null
    }

    /** Detaches [fragment] if it is the one attached. */
    fun detach(fragment: Fragment) {
        if (this.fragment === fragment) detach()
    }
}
