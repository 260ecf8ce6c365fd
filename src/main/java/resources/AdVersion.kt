package resources

import top.investfolio.app.R

/** Layouts of the text-entry sheets. */
object AdVersion {
    val bottomSheetEditTextLayout = R.layout.bottom_sheet_edittext
}
