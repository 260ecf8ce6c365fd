package app.common.text

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes

/** A row's title and the colour it is shown in. */
data class TitleStyle(val title: String, @ColorRes val color: Int)

/** The text size of a row's caption; the news caption heads the dashboard's news. */
data class CaptionStyle(@DimenRes val size: Int, val isNewsCaption: Boolean)
