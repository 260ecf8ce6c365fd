package app.annualreport

import bottomsheet.ActionItem

/** Opens the annual report's sheets; the annual-report page completes it. */
interface AnnualReportActions {
    fun show(tag: String, actions: List<ActionItem>, titleId: Int)

    fun showRange(from: Int, to: Int)
}
