package portfolio

import bottomsheet.ActionBottomSheet
import bottomsheet.ActionItem
import navigation.base.BaseFragmentNavigator

/** Opens the sheets of the portfolio details' page attached to it. */
class PortfolioDetailsTabNavigator : BaseFragmentNavigator() {
    fun showActions(tag: String, actions: List<ActionItem>, title: CharSequence?) {
        fragment?.let { ActionBottomSheet.showWithText(it.childFragmentManager, tag, actions, title) }
    }
}
