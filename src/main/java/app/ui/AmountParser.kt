package app.ui

/** Reads an amount as the user types it. */
object AmountParser {
    /** A comma counts as the decimal point; empty or unreadable text is 0. */
    fun parseAmount(text: String): Float = text.trim().replace(',', '.').toFloatOrNull() ?: 0f
}
