package listeners

import android.view.View

/** Sets a view's listeners from plain functions. */
class ViewListenerHelper {
    fun setFocusChangeListener(view: View, listener: (Boolean) -> Unit) =
        view.setOnFocusChangeListener { _, hasFocus -> listener(hasFocus) }
}
