package app.dialog

import androidx.annotation.ColorRes
import java.io.Serializable

/** A text and the colour it is shown in. */
data class TextSpec(val text: CharSequence, @ColorRes val color: Int) : Serializable
