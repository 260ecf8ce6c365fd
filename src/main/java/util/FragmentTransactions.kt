package util

import androidx.fragment.app.Fragment
import top.investfolio.app.R

/** Changes of what a screen shows in its fragmentHostContainer. */
object FragmentTransactions {
    /** Shows [fragment] over what [host] shows; back returns to that. */
    @JvmStatic
    fun addChildFragment(host: Fragment, fragment: Fragment, tag: String) {
        host.childFragmentManager.beginTransaction().add(R.id.fragmentHostContainer, fragment, tag).addToBackStack(null).commit()
    }

    /** Shows [fragment] in place of what [host] shows. */
    @JvmStatic
    fun replaceChildFragment(host: Fragment, fragment: Fragment, tag: String, addToBackStack: Boolean) {
        host.childFragmentManager.beginTransaction().replace(R.id.fragmentHostContainer, fragment, tag)
            .apply { if (addToBackStack) addToBackStack(null) }.commit()
    }
}
