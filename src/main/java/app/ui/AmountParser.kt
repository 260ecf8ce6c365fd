package app.ui

import extensions.parseFloat

/** Reads an amount as the user types it. */
object AmountParser {
    /** A comma counts as the decimal point; empty or unreadable text is 0. */
    fun parseAmount(text: String): Float = text.parseFloat() ?: 0f
}
