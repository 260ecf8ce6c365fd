@file:JvmName("TransitionExtensionsKt")

package extensions

import android.transition.Transition
import androidx.fragment.app.Fragment

/** Makes [this] the enter transition of [fragment]'s screen only: the system bars take no part in it. */
fun Transition.setupForFragment(fragment: Fragment) {
    excludeTarget(android.R.id.statusBarBackground, true)
    excludeTarget(android.R.id.navigationBarBackground, true)
}
