package design

import top.investfolio.app.R

/** The colours of a sheet's choices: the one in force, and the others. */
object TextColors {
    val selected = R.color.text_selected
    val regular = R.color.row_title
}
