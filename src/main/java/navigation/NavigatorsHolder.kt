package navigation

import androidx.fragment.app.Fragment
import navigation.base.BaseFragmentNavigator

/** Navigators that a screen attaches and detaches together. */
class NavigatorsHolder(private vararg val navigators: BaseFragmentNavigator) {
    fun attach(fragment: Fragment) = navigators.forEach { it.attach(fragment) }

    fun detach(fragment: Fragment) = navigators.forEach { it.detach(fragment) }
}
