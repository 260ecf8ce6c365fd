// Stand-in for Realm Java (io.realm), whose native library cannot load on the JVM: an in-memory object
// store with the members the app calls. Objects are kept by reference; a cancelled transaction restores
// the contents it started with. Its map of classes is shared by the app's threads, so each use of it is synchronized.
package io.realm

import android.content.Context
import io.realm.annotations.PrimaryKey
import java.lang.reflect.Field

class Realm private constructor() : java.io.Closeable {
    private var snapshot: Map<Class<*>, List<RealmModel>>? = null

    /** Queries the stored objects of [clazz]; those found belong to this realm, as a read binds them in Realm. */
    fun <E : RealmModel> where(clazz: Class<E>): RealmQuery<E> =
        RealmQuery(objects(clazz).onEach { (it as? RealmObject)?.realm = this })

    @Suppress("UNCHECKED_CAST")
    internal fun <E : RealmModel> objects(clazz: Class<E>): MutableList<E> =
        synchronized(store) { store.getOrPut(clazz) { mutableListOf() } } as MutableList<E>

    fun insertOrUpdate(obj: RealmModel) {
        copyToRealmOrUpdate(obj)
    }

    fun <E : RealmModel> copyToRealmOrUpdate(obj: E): E {
        checkInTransaction()
        val list = objects(obj.javaClass)
        val key = primaryKey(obj.javaClass)
        val index = if (key == null) -1 else list.indexOfFirst { key.get(it) == key.get(obj) }
        if (index >= 0) list[index] = obj else list.add(obj)
        (obj as? RealmObject)?.realm = this
        return obj
    }

    internal fun delete(obj: RealmModel) {
        checkInTransaction()
        objects(obj.javaClass).removeAll { it === obj }
    }

    fun isInTransaction() = snapshot != null

    fun beginTransaction() {
        lock.lock()
        snapshot = synchronized(store) { store.mapValues { it.value.toList() } }
    }

    fun commitTransaction() {
        snapshot = null
        lock.unlock()
    }

    fun cancelTransaction() {
        snapshot?.let { saved -> synchronized(store) { store.clear(); saved.forEach { (k, v) -> store[k] = v.toMutableList() } } }
        commitTransaction()
    }

    private fun checkInTransaction() =
        check(isInTransaction()) { "Cannot modify managed objects outside of a write transaction." }

    override fun close() {}

    companion object {
        private val store = linkedMapOf<Class<*>, MutableList<RealmModel>>()
        private val lock = java.util.concurrent.locks.ReentrantLock()
        private var initialized = false

        /** A new app process: the store, in memory, starts empty. */
        @JvmStatic
        fun init(context: Context) {
            synchronized(store) { store.clear() }
            initialized = true
        }

        @JvmStatic
        fun getDefaultInstance(): Realm = Realm().also { check(initialized) { "Call Realm.init(Context) first." } }

        internal fun primaryKey(clazz: Class<*>): Field? =
            generateSequence(clazz) { it.superclass }.flatMap { it.declaredFields.asSequence() }
                .firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }?.apply { isAccessible = true }
    }
}
