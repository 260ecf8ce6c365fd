package fab

import com.google.android.material.floatingactionbutton.FloatingActionButton

/** The expanded state of an add button whose actions open over the screen. */
class FabExpandStateHelper(private val fab: FloatingActionButton) {
    /** Starts collapsed. */
    fun reset() {
        fab.isExpanded = false
    }

    fun setup() = reset()

    fun toggle() {
        fab.isExpanded = !fab.isExpanded
    }

    /** Collapses the actions; true when they were open. */
    fun collapse(): Boolean {
        if (!fab.isExpanded) return false
        fab.isExpanded = false
        return true
    }
}
