package app.ids

import java.util.UUID

/** Makes the ids of new stored objects. */
object IdGenerator {
    fun nextId(): String = UUID.randomUUID().toString()
}
