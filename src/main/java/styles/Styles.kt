package styles

import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes

/** An icon of a row; a [help] icon explains the row when tapped. */
data class IconStyle(@DrawableRes val iconRes: Int, val help: Boolean = false)

/** A row's [text] in the text appearance [style]. */
data class LabelStyle(val text: String, @StyleRes val style: Int)
