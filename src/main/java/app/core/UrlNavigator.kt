package app.core

/** Implemented by the activity that opens web pages. */
interface UrlNavigator {
    fun openUrl(url: String)
}
