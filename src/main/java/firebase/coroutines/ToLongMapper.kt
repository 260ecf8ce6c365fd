/*
 * Parses the value's string form as a Long; a Double 3.0 reads "3.0" and gives null.
 */
package firebase.coroutines

internal object ToLongMapper : (Any?) -> Long? {
    override fun invoke(value: Any?): Long? = value?.toString()?.toLongOrNull()
}
