package listutils

import listitems.DividerItem

/** Adds [divider] unless the list has it already. */
fun MutableList<Any>.addDivider(divider: DividerItem) {
    if (divider !in this) add(divider)
}

/** Ends the list with [divider]. */
fun MutableList<Any>.appendDivider(divider: DividerItem) {
    add(divider)
}
