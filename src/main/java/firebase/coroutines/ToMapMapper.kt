/*
 * Returns the value only when it is a Map; anything else gives null.
 */
package firebase.coroutines

internal object ToMapMapper : (Any?) -> Map<*, *>? {
    override fun invoke(value: Any?): Map<*, *>? = value as? Map<*, *>
}
