package menu

import groups.picker.GroupPicker
import tickerscreen.TickerNavigator

/** The ticker screen's menu actions, reported to the screen while it shows. */
class MenuHelper(private val tickerNavigator: TickerNavigator) {
    private var listener: GroupPicker.GroupListener? = null

    fun setListener(listener: GroupPicker.GroupListener) {
        this.listener = listener
    }

    fun removeListener(listener: GroupPicker.GroupListener) {
        if (this.listener === listener) this.listener = null
    }
}
