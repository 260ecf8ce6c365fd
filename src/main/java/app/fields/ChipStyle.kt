package app.fields

import androidx.annotation.DrawableRes

/** How a row of chips shows: one chip picked at a time ([singleSelection]), on one line ([singleLine]), with [divider] under it. */
data class ChipStyle(val singleSelection: Boolean, val singleLine: Boolean, @DrawableRes val divider: Int)
