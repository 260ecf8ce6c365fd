package listing

import app.items.AdResult

/** The edge of a list, at its [position]. */
data class ListPosition(val position: Position) : AdResult() {
    enum class Position { TOP, BOTTOM }
}
