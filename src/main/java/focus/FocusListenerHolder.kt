package focus

import android.view.View

/** Focus listeners set on views, so that they can all be taken off at once. */
class FocusListenerHolder {
    private val views = mutableListOf<View>()

    fun add(view: View, listener: (Boolean) -> Unit) {
        view.setOnFocusChangeListener { _, hasFocus -> listener(hasFocus) }
        views += view
    }

    fun clear() {
        views.forEach { it.onFocusChangeListener = null }
        views.clear()
    }
}
