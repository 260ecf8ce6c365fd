package app.screens

/** What a list screen's view model posts. */
sealed class ListResult {
    class Loaded(val items: List<Any>) : ListResult()
}
