package bottomsheet

import icons.ActionIcon
import java.io.Serializable

/** One choice of an action sheet; a pick hands it back whole. */
data class ActionItem(val id: Int, val label: CharSequence, val icon: ActionIcon? = null) : Serializable
