package app.padding

import app.items.AdResult

/** A gap of [kind] after a row. */
data class PaddingStyle(val kind: Kind) : AdResult() {
    enum class Kind(val dp: Int) { THIN_PADDED(4) }
}
