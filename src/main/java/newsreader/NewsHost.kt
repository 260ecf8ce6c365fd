package newsreader

/** Implemented by the activity that opens a news article, known by its id. */
interface NewsHost {
    fun openNews(id: String)
}
