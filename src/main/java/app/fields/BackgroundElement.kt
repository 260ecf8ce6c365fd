/*
 * Describes a field's background as a resource id plus click flags, offers five fixed presets, and
 * applies one to a View through the nested binder. Equality and hash use only the click flag and
 * resource, and equals also requires the same runtime class.
 */
package app.fields

import android.view.View
import app.uikit.R

abstract class BackgroundElement(
    val isClickable: Boolean,
    val backgroundRes: Int,
    val isLongClickable: Boolean = false,
) {
    object Clickable : BackgroundElement(true, R.color.field_background)

    object Plain : BackgroundElement(false, R.color.field_background)

    object Outlined : BackgroundElement(false, R.drawable.field_background_outlined)

    object TransparentClickable : BackgroundElement(true, android.R.color.transparent)

    object TransparentPlain : BackgroundElement(false, android.R.color.transparent)

    // isLongClickable is not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as BackgroundElement
        if (isClickable != other.isClickable) return false
        return backgroundRes == other.backgroundRes
    }

    override fun hashCode(): Int {
        var result = isClickable.hashCode()
        // The usual multiply-by-31 combine: true hashes to 1231 on the JVM, so Clickable gives 31
        // * 1231 + its resource id.
        result = 31 * result + backgroundRes
        return result
    }

    class BackgroundBinder(private val view: View) {

        /**
         * Writes all three values each time, so a reused view never keeps flags from the element
         * it showed before.
         */
        fun apply(element: BackgroundElement) {
            view.setBackgroundResource(element.backgroundRes)
            view.isClickable = element.isClickable
            view.isLongClickable = element.isLongClickable
        }
    }
}
