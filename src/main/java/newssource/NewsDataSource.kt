package newssource

import com.velleto.galvaro.news.data.bean.NewsLocLang
import io.reactivex.Single
import model.NewsModel

/** Where news come from: a topic's news for a country and language. */
interface NewsDataSource {
    fun getNews(topic: String, locLang: NewsLocLang): Single<List<NewsModel>>
}
