package app.text

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/** [text] in the colour [color]. */
data class StyledText(val text: CharSequence, @ColorRes val color: Int)

/** An icon [icon] beside a text, which is [bold] when it is marked. */
data class TextStyle(@DrawableRes val icon: Int, val bold: Boolean = false)
