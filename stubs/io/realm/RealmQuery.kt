// Stand-in for Realm Java's queries (see Realm.kt): filters over the stored objects, with field names
// read by reflection; a dotted name follows a link ("portfolio.id").
package io.realm

/**
 * Filters run at once over a copy of the objects the query was made with, and findAll gives a
 * plain list that later writes do not change, unlike Realm, whose RealmResults are live and follow
 * later writes.
 */
class RealmQuery<E : RealmModel> internal constructor(source: List<E>) {
    private var items: List<E> = source.toList()

    private fun filter(test: (Any?) -> Boolean, fieldName: String) =
        apply { items = items.filter { test(value(it, fieldName)) } }

    fun equalTo(fieldName: String, value: Any?) = filter({ it == value }, fieldName)

    fun `in`(fieldName: String, values: Array<out Any?>) = filter({ it in values }, fieldName)

    /** A text field that contains [value], or a list field that holds it. */
    fun contains(fieldName: String, value: String) =
        filter({ if (it is Collection<*>) value in it else (it as? String)?.contains(value) == true }, fieldName)

    fun isNotNull(fieldName: String) = filter({ it != null }, fieldName)

    fun lessThan(fieldName: String, value: Long) = filter({ (it as Number).toLong() < value }, fieldName)

    fun greaterThanOrEqualTo(fieldName: String, value: Long) = filter({ (it as Number).toLong() >= value }, fieldName)

    fun sort(fieldName: String) = sort(fieldName, Sort.ASCENDING)

    @Suppress("UNCHECKED_CAST")
    fun sort(fieldName: String, order: Sort) = apply {
        val comparator = compareBy<E, Comparable<Any>?>(nullsFirst()) { value(it, fieldName) as Comparable<Any>? }
        items = items.sortedWith(if (order == Sort.ASCENDING) comparator else comparator.reversed())
    }

    fun findAll(): RealmResults<E> = RealmResults(items)

    fun findFirst(): E? = items.firstOrNull()

    fun count(): Long = items.size.toLong()

    fun sum(fieldName: String): Number {
        val values = items.map { value(it, fieldName) as Number }
        return if (values.any { it is Double || it is Float }) values.sumOf { it.toDouble() } else values.sumOf { it.toLong() }
    }

    private companion object {
        fun value(obj: Any?, path: String): Any? = path.split('.').fold(obj) { current, name ->
            current?.let { o ->
                generateSequence<Class<*>>(o.javaClass) { it.superclass }
                    .firstNotNullOf { c -> c.declaredFields.firstOrNull { it.name == name } }
                    .apply { isAccessible = true }.get(o)
            }
        }
    }
}
