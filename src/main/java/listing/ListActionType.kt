package listing

/** How a list row was acted on. */
enum class ListActionType { LEFT_ICON, RIGHT_ICON, CLICK, LONG_CLICK }
