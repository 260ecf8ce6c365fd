package app.fields

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import java.io.Serializable

/** An icon shown in one colour. */
data class IconField(@DrawableRes val iconRes: Int, @ColorInt val tint: Int) : Serializable
