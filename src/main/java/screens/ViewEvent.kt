package screens

/** What a list screen's model hands its screen: the rows to show, or a state of the screen's own kind. */
sealed class ViewEvent {
    class Items(val items: List<Any>) : ViewEvent()

    class State(val state: Any) : ViewEvent()
}
