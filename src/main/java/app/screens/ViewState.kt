package app.screens

/** What a screen shows. */
sealed class ViewState {
    /** Its rows, loaded. */
    class Loaded(val items: List<Any>) : ViewState()
}
