package groups.picker

import groups.TickerGroup

/** The favourite-group picker of a ticker. */
object GroupPicker {
    /** Told which group the ticker joins or leaves. */
    interface GroupListener {
        fun onGroupAdd(group: TickerGroup)

        fun onGroupRemove(group: TickerGroup)
    }
}
