package ya

/** An item of an RSS feed the app reads: an idea, with the [symbol] it is about and that symbol's logo ([image]). */
data class NewsItem(
    val link: String,
    val title: String?,
    val description: String,
    val date: Long?,
    val symbol: String?,
    val image: String?,
)
