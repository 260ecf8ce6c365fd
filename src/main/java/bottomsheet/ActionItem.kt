package bottomsheet

import icons.ActionIcon
import java.io.Serializable
import typography.TextStyle

/** One choice of an action sheet, its [label] written in [titleStyle] when given; a pick hands it back whole. */
data class ActionItem(val id: Int, val label: CharSequence, val icon: ActionIcon? = null, val titleStyle: TextStyle? = null) : Serializable {
    constructor(id: Int, title: CharSequence, titleStyle: TextStyle?) : this(id, title, null, titleStyle)
}
