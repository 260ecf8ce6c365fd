package app.news

import android.content.Context
import com.velleto.galvaro.news.data.bean.NewsLocLang
import kotlinx.coroutines.rx2.await
import model.NewsModel
import newssource.NewsDataSource
import top.investfolio.app.R

/** News for the country and language the user chose, or else the device's, among those the app offers. */
class NewsRepo(private val context: Context, private val dataSource: NewsDataSource, private val preferences: NewsPreferences) {
    /** The choices, from "title|country|language" entries. */
    val locLangs: List<NewsLocLang> by lazy {
        context.resources.getStringArray(R.array.news_loc_langs).map { it.split('|').let { (title, loc, lang) -> NewsLocLang(title, loc, lang) } }
    }

    var locLang: NewsLocLang
        get() = preferences.locLang ?: deviceLocLang()
        set(value) {
            preferences.locLang = value
        }

    suspend fun getNews(topic: String): List<NewsModel> = dataSource.getNews(topic, locLang).await()

    /** The device's country and language, else its language, else the first choice. */
    private fun deviceLocLang(): NewsLocLang {
        val locale = context.resources.configuration.locales[0]
        return locLangs.firstOrNull { it.loc == locale.country && it.lang == locale.language }
            ?: locLangs.firstOrNull { it.lang == locale.language } ?: locLangs.first()
    }
}
