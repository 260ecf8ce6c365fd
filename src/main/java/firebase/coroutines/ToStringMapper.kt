/*
 * Converts any non-null value to its string form; null stays null.
 */
package firebase.coroutines

internal object ToStringMapper : (Any?) -> String? {
    override fun invoke(value: Any?): String? = value?.toString()
}
