package listutils

/** Helpers for a list's rows. */
object ListItems {
    /** Ends [rows] with [bottom]. */
    fun appendBottom(rows: MutableList<Any>, bottom: Any) {
        rows.add(bottom)
    }
}
