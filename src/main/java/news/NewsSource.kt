package news

import com.velleto.galvaro.news.data.bean.NewsLocLang
import io.reactivex.Single
import model.NewsModel
import newssource.NewsDataSource

/** News from Google News RSS, each item mapped by [GoogleRssItemMapper]. */
class NewsSource(private val rssApi: RssApi) : NewsDataSource {
    override fun getNews(topic: String, locLang: NewsLocLang): Single<List<NewsModel>> =
        rssApi.getHeadlines(topic, locLang.lang, locLang.loc, locLang.ceid)
            .map { rss -> rss.items.orEmpty().map(GoogleRssItemMapper.INSTANCE::toNewsItem) }
}
