package views

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import com.velleto.galvaro.core.ui.widget.ExpandableLayout

/** Turns the view to [degrees], then hands it to [endAction]. */
fun View.rotate(degrees: Float, endAction: (View) -> Unit) {
    animate().rotation(degrees).withEndAction { endAction(this) }
}

/** Fades the view out over [duration] ms, then takes it away. */
fun View.fadeOut(duration: Long) {
    animate().alpha(0f).setDuration(duration).withEndAction { visibility = View.GONE }
}

/** A collapsed row gives way to the expandable views beside it, at once or fading out. */
fun View.expandView(animate: Boolean) {
    (parent as ViewGroup).children.filterIsInstance<ExpandableLayout>().forEach { it.expand() }
    if (animate) fadeOut(300L) else visibility = View.GONE
}
