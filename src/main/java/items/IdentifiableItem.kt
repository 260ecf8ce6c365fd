package items

/** A list item that knows its own identity. */
interface IdentifiableItem {
    fun getId(): Any
}
