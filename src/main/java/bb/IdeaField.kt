package bb

import app.items.AdResult
import ya.Language
import ya.NewsItem
import ya.SortType
import ya.StreamType

/** An idea's row. */
class IdeaField(val item: NewsItem) : AdResult() {
    val url: String get() = item.link
}

/** The ideas page's header: its language, order and, without a symbol, its market. */
class IdeasHeader(val language: Language, val sort: SortType, val stream: StreamType?) : AdResult()
