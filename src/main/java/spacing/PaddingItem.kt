package spacing

/** Space between two rows of a list. */
data class PaddingItem(val style: Style) {
    enum class Style { THIN_PADDED }
}
