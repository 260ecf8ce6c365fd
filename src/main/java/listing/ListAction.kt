package listing

/** What a list row reports when the user acts on it ([type]) as row [id]; each list has its own kinds. */
open class ListAction @JvmOverloads constructor(open val id: Int = 0, open val type: ListActionType = ListActionType.CLICK)
