package news

import android.app.Activity
import android.content.Intent
import android.net.Uri

/** Opens articles and other web pages in the browser. */
class NewsArticleReader {
    fun openArticle(activity: Activity, url: String) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** Nothing to warm up: pages open in the browser app. */
    fun prepare() {}
}
