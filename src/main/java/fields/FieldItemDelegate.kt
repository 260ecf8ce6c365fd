package fields

object FieldItemDelegate {
    /** Rows of [TextField]s. */
    @JvmStatic
    fun create() = textFieldDelegate()
}
