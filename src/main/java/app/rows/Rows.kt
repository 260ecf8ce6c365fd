package app.rows

import app.fields.BackgroundElement
import app.items.AdResult
import app.text.StyledText
import app.text.TextStyle

/** A report row of kind [type]: its [title] and [value], a [leftIcon] (help) and a [rightIcon] (a hint or more). */
data class DetailRow(
    val type: Int,
    val title: StyledText,
    val value: StyledText?,
    val leftIcon: TextStyle?,
    val rightIcon: TextStyle?,
    val background: BackgroundElement,
) : AdResult()

/** A row of kind [type] that tells of something, with [value]'s icon beside its [title] and a [subtitle] icon under it. */
data class SectionRow(
    val type: Int,
    val title: StyledText,
    val value: TextStyle?,
    val subtitle: TextStyle?,
    val background: BackgroundElement,
) : AdResult()

/** A blank of [height] pixels between rows. */
data class Spacer(val height: Int) : AdResult()
