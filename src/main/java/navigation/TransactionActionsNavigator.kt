package navigation

import bottomsheet.ActionBottomSheet
import bottomsheet.ActionItem
import navigation.base.BaseFragmentNavigator

/** The actions sheet of a transaction, over the screen attached; the pick goes to that screen, tagged [tag]. */
class TransactionActionsNavigator : BaseFragmentNavigator() {
    fun showActions(tag: String, actions: List<ActionItem>, title: CharSequence) {
        fragment?.let { ActionBottomSheet.showWithText(it.childFragmentManager, tag, actions, title) }
    }
}
