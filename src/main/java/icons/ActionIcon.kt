package icons

import androidx.annotation.DrawableRes
import java.io.Serializable

/** The icon of a sheet action. */
data class ActionIcon(@DrawableRes val drawableId: Int) : Serializable
