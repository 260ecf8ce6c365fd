// Stand-in for Firebase Realtime Database, which is not served: one JSON-like tree per app, kept in memory for as long
// as the process runs (as the server keeps it between the app's starts). Values are written and removed by path, read
// as snapshots, and every listener of a path hears its value when added and again after each change at, above or
// below that path. Completed writes answer with a finished Task.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseDatabase private constructor() {
    private val root = HashMap<String, Any>()
    private val listeners = CopyOnWriteArrayList<Pair<List<String>, ValueEventListener>>()

    val reference: DatabaseReference get() = DatabaseReference(this, emptyList())

    internal fun read(path: List<String>): DataSnapshot = synchronized(root) {
        DataSnapshot(path.lastOrNull(), copy(path.fold(root as Any?) { node, key -> (node as? Map<*, *>)?.get(key) }))
    }

    internal fun write(path: List<String>, value: Any?): Task<Void> {
        val stored = value?.let(::copy)
        synchronized(root) {
            if (path.isEmpty()) {
                root.clear()
                (stored as? Map<*, *>)?.forEach { (k, v) -> root[k as String] = v!! }
            } else {
                val parents = path.dropLast(1).runningFold(root as MutableMap<String, Any>) { node, key ->
                    @Suppress("UNCHECKED_CAST")
                    (node[key] as? MutableMap<String, Any>) ?: HashMap<String, Any>().also { node[key] = it }
                }
                if (stored == null) parents.last().remove(path.last()) else parents.last()[path.last()] = stored
                // A branch left without children is gone, as in the real database.
                for (i in path.size - 1 downTo 1) if (parents[i].isEmpty()) parents[i - 1].remove(path[i - 1])
            }
        }
        for ((at, listener) in listeners) {
            val related = at.size <= path.size && path.subList(0, at.size) == at || path.size < at.size && at.subList(0, path.size) == path
            if (related && listeners.any { it.second === listener }) listener.onDataChange(read(at))
        }
        return Tasks.forResult(null)
    }

    internal fun listen(path: List<String>, listener: ValueEventListener) {
        listeners += path to listener
        listener.onDataChange(read(path))
    }

    internal fun stopListening(listener: ValueEventListener) {
        listeners.removeAll { it.second === listener }
    }

    /** A copy of [value] in the database's own types: maps of strings, strings, booleans, longs and doubles. */
    private fun copy(value: Any?): Any? = when (value) {
        null, is String, is Boolean, is Long, is Double -> value
        is Int, is Short, is Byte -> (value as Number).toLong()
        is Float -> value.toDouble()
        is Map<*, *> -> HashMap<String, Any>().apply { value.forEach { (k, v) -> copy(v)?.let { put(k.toString(), it) } } }
            .takeIf { it.isNotEmpty() }
        else -> throw DatabaseException("Cannot store a value of ${value.javaClass.name}")
    }

    companion object {
        private val databases = HashMap<String, FirebaseDatabase>()

        @JvmStatic
        fun getInstance(app: FirebaseApp): FirebaseDatabase = synchronized(databases) { databases.getOrPut(app.name) { FirebaseDatabase() } }
    }
}

class DatabaseReference internal constructor(private val database: FirebaseDatabase, private val path: List<String>) {
    val key: String? get() = path.lastOrNull()

    fun child(pathString: String) = DatabaseReference(database, path + pathString.split('/').filter { it.isNotEmpty() })

    fun setValue(value: Any?): Task<Void> = database.write(path, value)

    fun removeValue(): Task<Void> = database.write(path, null)

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener = listener.also { database.listen(path, it) }

    fun removeEventListener(listener: ValueEventListener) = database.stopListening(listener)
}

/** The value at a path when it was read; children in the order of their keys. */
class DataSnapshot internal constructor(val key: String?, private val data: Any?) {
    val value: Any? get() = data

    val children: Iterable<DataSnapshot>
        get() = (data as? Map<*, *>).orEmpty().entries.sortedBy { it.key as String }.map { DataSnapshot(it.key as String, it.value) }

    fun child(path: String): DataSnapshot =
        path.split('/').filter { it.isNotEmpty() }.fold(this) { node, key -> DataSnapshot(key, (node.data as? Map<*, *>)?.get(key)) }
}

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)

    fun onCancelled(error: DatabaseError)
}

class DatabaseError(private val message: String) {
    fun toException() = DatabaseException(message)
}

class DatabaseException(message: String) : RuntimeException(message)
