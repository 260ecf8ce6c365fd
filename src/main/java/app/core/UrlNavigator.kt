package app.core

import newsreader.NewsHost

/** Implemented by the activity that opens web pages; a news article opens at its link, which is its id. */
interface UrlNavigator : NewsHost {
    fun openUrl(url: String)

    override fun openNews(id: String) = openUrl(id)
}
