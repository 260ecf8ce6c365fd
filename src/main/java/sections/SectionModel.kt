package sections

import app.fields.ChipElement
import app.fields.ChipStyle
import app.items.AdResult
import kotlin.jvm.internal.DefaultConstructorMarker

/** A row of chips of kind [id], one picked, drawn in [style], under an optional [title]. */
data class SectionModel(val id: Int, val chips: List<ChipElement>, val style: ChipStyle, val title: CharSequence?) : AdResult() {
    /** The form Java gives Kotlin's default arguments: bit 8 of [mask] leaves [title] out. */
    constructor(id: Int, chips: List<ChipElement>, style: ChipStyle, title: CharSequence?, mask: Int, marker: DefaultConstructorMarker?) :
        this(id, chips, style, title.takeIf { mask and 8 == 0 })
}
