/*
 * Opens each of the report's dialogs in the attached page's child fragment manager, so that page
 * is their parent.
 */
package app.annualreport

import bottomsheet.ActionBottomSheet
import bottomsheet.ActionItem
import help.HelpDialog
import picker.RangePickerDialog
import navigation.base.BaseFragmentNavigator

/** Opens the annual report's sheets over the page attached to it, which hears the choice. */
class AnnualReportNavigator : BaseFragmentNavigator(), AnnualReportActions {
    /**
     * While no page is attached, each request is dropped, not queued.
     */
    override fun show(tag: String, actions: List<ActionItem>, titleId: Int) {
        fragment?.let { ActionBottomSheet.show(it.childFragmentManager, tag, actions, titleId) }
    }

    override fun showRange(from: Int, to: Int) {
        fragment?.let { RangePickerDialog.show(it.childFragmentManager, from, to) }
    }

    override fun showHelp(titleId: Int, textId: Int) {
        fragment?.let { HelpDialog.show(it.childFragmentManager, titleId, textId) }
    }
}
