package listing

/** What a list row reports when the user acts on it; each list has its own kinds. */
open class ListAction
