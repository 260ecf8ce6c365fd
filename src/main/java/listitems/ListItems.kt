package listitems

import app.items.AdResult
import app.fields.BackgroundElement
import portfolio.items.SectionType
import styles.IconStyle
import styles.LabelStyle

/** The line above ([Position.TOP]) or below a list's rows. */
data class DividerItem(val position: Position) : AdResult() {
    enum class Position { TOP, BOTTOM }
}

/** The row that asks the user to rate the app, after a like or ([isDisliked]) a dislike. */
data class RateItem(val isDisliked: Boolean) : AdResult()

/** The header of a section of rows, of id [id]. */
data class SectionHeaderItem(val id: Int, val title: String, val icon: IconStyle? = null, val sectionStyle: BackgroundElement) : AdResult()

/** The row that offers to import transactions. */
data class OfferImportItem(
    val id: SectionType,
    val titleStyle: LabelStyle,
    val icon: IconStyle,
    val arrow: IconStyle,
    val style: BackgroundElement,
) : AdResult()
