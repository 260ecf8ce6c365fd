package typography

import androidx.annotation.ColorRes
import java.io.Serializable

/** How a sheet's choice is written: in [color]. */
data class TextStyle(@ColorRes val color: Int) : Serializable
