package bb

import app.ads.CardStyle
import app.ads.NativeAdController
import app.items.AdResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import news3.NewsRepository
import ya.Language
import ya.SortType
import ya.StreamType

/** The ideas page's rows: its header, then the ideas of the feed at the query URL, with an ad among them. */
class IdeasFieldsUseCase(private val repository: NewsRepository, private val adController: NativeAdController) {
    fun fetch(query: String, language: Language, sort: SortType, stream: StreamType?, screenKey: Int): Flow<List<AdResult>> = flow {
        val ideas = repository.fetchNews(query).map(::IdeaField)
        val rows = adController.loadNativeAds(screenKey, ideas, CardStyle.ITEM, AD_POSITION) { it as AdResult }
        emit(listOf(IdeasHeader(language, sort, stream)) + rows.filterNotNull())
    }

    private companion object {
        /** The ad goes before the third idea. */
        const val AD_POSITION = 2
    }
}
