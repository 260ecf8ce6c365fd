package feeds

import app.screens.BasePresenter
import app.screens.ListResult
import com.velleto.galvaro.news.data.bean.NewsLocLang
import feedoptions.FeedOptions
import feedsource.FeedSource
import model.NewsModel

/** The News page: the news of its topic for the chosen country and language; a tap opens one, pin adds it to the dashboard. */
class FeedViewModel(private val source: FeedSource, private val options: FeedOptions) : BasePresenter() {
    val locLangs: List<NewsLocLang> get() = source.locLangs

    val locLang: NewsLocLang get() = source.locLang

    fun load() = launchTask {
        emit(ListResult.Loaded(source.getNews(options.topic, options.maxAge)))
    }

    fun setLocLang(locLang: NewsLocLang) {
        source.locLang = locLang
        load()
    }

    fun open(news: NewsModel) {
        news.link?.let { emit(OpenArticle(it)) }
    }

    fun pin(news: NewsModel) = launchAction {
        source.pin(news)
        emit(Pinned)
    }

    class OpenArticle(val url: String)

    object Pinned
}
