package edittransaction

import androidx.fragment.app.Fragment
import top.investfolio.app.R

/** Shows the screens of a host's flow in its fragmentHostContainer. */
object FragmentNavigator {
    fun addFragment(host: Fragment, fragment: Fragment, tag: String, addToBackStack: Boolean) {
        host.childFragmentManager.beginTransaction().replace(R.id.fragmentHostContainer, fragment, tag)
            .apply { if (addToBackStack) addToBackStack(null) }
            .commit()
    }
}
