package app.annualreport

import bottomsheet.ActionItem

/** Opens the annual report's sheets and help. */
interface AnnualReportActions {
    fun show(tag: String, actions: List<ActionItem>, titleId: Int)

    fun showRange(from: Int, to: Int)

    fun showHelp(titleId: Int, textId: Int)
}
