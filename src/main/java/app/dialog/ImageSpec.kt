package app.dialog

import androidx.annotation.DrawableRes
import java.io.Serializable

/** An image shown as it is drawn. */
data class ImageSpec(@DrawableRes val imageRes: Int) : Serializable
