package styles

/** The themes of the app's dialogs. */
object Themes {
    /** The date picker's: 0, the theme of the screen that opens it. */
    const val datePicker = 0
}
