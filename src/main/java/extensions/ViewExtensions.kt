@file:JvmName("ViewExtensions")

package extensions

import android.view.View
import android.view.ViewGroup

fun View.hide() {
    visibility = View.GONE
}

/** Sets the same margin on all four sides. */
fun View.setMargin(margin: Int) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.setMargins(margin, margin, margin, margin)
        layoutParams = it
    }
}

fun View.show() {
    visibility = View.VISIBLE
}
