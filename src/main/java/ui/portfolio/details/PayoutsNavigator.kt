package ui.portfolio.details

import bottomsheet.ActionBottomSheet
import bottomsheet.ActionItem
import navigation.base.BaseFragmentNavigator
import picker.RangePickerDialog
import top.investfolio.app.R

/**
 * Opens the payouts page's sheets over the page attached to it: the years around the one shown, and the choice of
 * any year of a range. The year picked comes back to the page's action listener.
 */
class PayoutsNavigator : BaseFragmentNavigator() {
    fun showYear(year: Int) {
        fragment?.let {
            ActionBottomSheet.showWithText(it.childFragmentManager, TAG_YEAR, listOf(ActionItem(year - 1, "${year - 1}"),
                ActionItem(year + 1, "${year + 1}"), ActionItem(ACTION_OTHER_YEAR, it.getString(R.string.payouts_other_year))),
                it.getString(R.string.payouts_in_year, year))
        }
    }

    fun showRange(from: Int, to: Int) {
        fragment?.let { RangePickerDialog.show(it.childFragmentManager, from, to) }
    }

    companion object {
        const val TAG_YEAR = "PayoutsYear"
        const val ACTION_OTHER_YEAR = 0
    }
}
