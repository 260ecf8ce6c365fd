package resources

import top.investfolio.app.R

/** Layouts of the text- and number-entry sheets. */
object AdVersion {
    val bottomSheetEditTextLayout = R.layout.bottom_sheet_edittext

    val bottomSheetEditNumberLayout = R.layout.bottom_sheet_edit_number
}
