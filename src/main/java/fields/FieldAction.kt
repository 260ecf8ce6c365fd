package fields

import app.items.AdResult

/** A row of a list and what a tap on it hands back: the row's [id]. A [header] row takes no taps; [icon] (0: none) ends the row. */
open class FieldAction(val id: Int, val text: CharSequence, val header: Boolean = false, val icon: Int = 0) : AdResult()
