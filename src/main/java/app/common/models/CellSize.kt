package app.common.models

/** How many of the dashboard grid's four columns a cell spans; [REMOVE] takes the cell off the dashboard. */
enum class CellSize(val size: Int) {
    CELL_1(1),
    CELL_2(2),
    CELL_4(4),
    REMOVE(0);

    companion object {
        /** The size stored as [size] (0: removed); an unknown one reads as the smallest. */
        fun of(size: Int) = values().firstOrNull { it.size == size } ?: CELL_1
    }
}
