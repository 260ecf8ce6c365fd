package chartstyle

/** Which edge of a chart a layout hangs from. */
class Anchor(val side: Side) {
    enum class Side { TOP, BOTTOM }
}
