package portfolio

import android.content.res.Resources
import app.ads.CardStyle
import app.ads.NativeAdController
import app.data.news.NewsCacheStore
import app.items.AdResult
import app.screens.BasePresenter
import chartdata.ChartDataSource
import di.RemoteConfig
import fields.TextField
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.rx2.await
import model.NewsModel
import options.CandleRange
import quotes.ChartPoint
import ticker.Ticker
import top.investfolio.app.R

/** A ticker's overview: its chart over the range picked, then the cached news that name it, with an ad row. */
class PortfolioViewModel(
    private val chartDataSource: ChartDataSource,
    private val adController: NativeAdController,
    private val newsCacheStore: NewsCacheStore,
    private val resources: Resources,
    private val remoteConfig: RemoteConfig,
) : BasePresenter() {
    private val points = MutableStateFlow<List<ChartPoint>>(emptyList())
    private val news = MutableStateFlow<List<AdResult>>(emptyList())

    val chart: StateFlow<List<ChartPoint>> = points
    val rows: StateFlow<List<AdResult>> = news

    fun load(ticker: Ticker, range: CandleRange) {
        launchAction { points.value = chartDataSource.observeChart(ticker, range).await() }
        launchTask {
            val cached = newsCacheStore.loadAllNews().filter { ticker.isNamedIn(it) }
            val items = listOf(TextField(resources.getString(R.string.overview_news))).takeIf { cached.isNotEmpty() }.orEmpty() +
                cached.map(::NewsRow)
            news.value = adController.loadNativeAds(0, items, CardStyle.ITEM, remoteConfig.listAdPosition) { it as AdResult }.filterNotNull()
        }
    }

    /** Whether [news] names this ticker: its symbol as a word, or its name without the company's form ("Apple" of "Apple Inc."). */
    private fun Ticker.isNamedIn(news: NewsModel): Boolean {
        val text = "${news.title} ${news.description}"
        val company = name.substringBeforeLast(' ').trimEnd(',').takeIf { it.isNotBlank() }?.let { Regex.escape(it) }
        return Regex("\\b${Regex.escape(symbol)}\\b").containsMatchIn(text) ||
            company != null && Regex("\\b$company\\b", RegexOption.IGNORE_CASE).containsMatchIn(text)
    }

    /** A news item of the ticker, opened by a tap. */
    data class NewsRow(val news: NewsModel) : AdResult()
}
