package spacing

import app.items.AdResult
/** Space between two rows of a list. */
data class PaddingItem(val style: Style) : AdResult() {
    enum class Style { THIN_PADDED }
}
