// Stand-in for Realm Java's model types (see Realm.kt).
package io.realm

interface RealmModel

abstract class RealmObject : RealmModel {
    @Transient
    internal var realm: Realm? = null

    fun deleteFromRealm() {
        checkNotNull(realm) { "This object is not stored." }.delete(this)
        realm = null
    }
}

enum class Sort { ASCENDING, DESCENDING }

/** A list field of an entity; its elements are stored objects too. */
class RealmList<E> : ArrayList<E>() {
    fun deleteAllFromRealm() {
        toList().forEach { (it as? RealmObject)?.takeIf { o -> o.realm != null }?.deleteFromRealm() }
        clear()
    }
}

/** The objects a query found, in query order. */
class RealmResults<E : RealmModel> internal constructor(items: List<E>) : ArrayList<E>(items) {
    fun deleteAllFromRealm(): Boolean {
        val had = isNotEmpty()
        toList().forEach { (it as RealmObject).deleteFromRealm() }
        clear()
        return had
    }
}
