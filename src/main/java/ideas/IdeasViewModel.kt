/*
 * Loads a feed of ideas, optionally limited to one symbol, and reloads it whenever the user
 * changes language, sort or stream. Each change is saved to prefs and tracked in analytics, then
 * loadIdeas runs. loadIdeas cancels the previous job, builds a query URL from the resolved
 * language, sort and stream, and emits each result from the use case as a loaded list. setSymbol
 * starts the first load and also reloads once when the ad flow first emits.
 */
package ideas

import android.util.Log
import androidx.lifecycle.viewModelScope
import bb.IdeaItemAction
import bb.IdeasAction
import bb.IdeasFieldsUseCase
import cb.Coordinator
import hw.LocaleAction
import listing.ListAction
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import app.screens.BasePresenter
import app.screens.ListResult
import app.ads.NativeAdController
import vb.LocaleProvider
import analytics.Analytics
import news3.Prefs
import ya.Language
import ya.SortType
import ya.StreamType
import events.BillingEvent
import okhttp3.HttpUrl.Companion.toHttpUrl

class IdeasViewModel(
    private val getIdeasFieldsUseCase: IdeasFieldsUseCase,
    private val prefs: Prefs,
    private val adController: NativeAdController,
    private val coordinator: Coordinator,
    private val actualLocale: LocaleProvider,
    private val analytics: Analytics
) : BasePresenter() {

    private var symbol: String? = null
    /**
     * Holds the running load so a new load can cancel the old one, which keeps a stale query from
     * emitting after a newer one.
     */
    private var job: Job? = null

    private fun findLanguageByCode(code: String): Language? {
        // Gives null when no entry's code matches, so resolveLanguage falls through to its next
        // option.
        return Language.entries.find { it.code() == code }
    }

    private fun loadIdeas() {
        job?.cancel()
        job = launchTask {
            val language = resolveLanguage()
            val sort = prefs.sort
            // The stream filter only applies when no symbol is set
            val stream = prefs.stream.takeIf { symbol == null }

            val query = buildUrl(language, sort, stream)
            Log.d("Ideas", "Query: $query")

            // Each emission is passed on as ListResult.Loaded, and collect keeps the job running
            // until the flow ends or the job is cancelled.
            getIdeasFieldsUseCase.fetch(query, language, sort, stream, screenKey)
                .onEach { emit(ListResult.Loaded(it)) }
                .collect()
        }
    }

    private fun updateLanguage() {
        // Resolved before the picker opens, so it starts on the language in effect even when none
        // is saved.
        val current = resolveLanguage()
        launchAction {
            val result = coordinator.pickLanguage(current)
            // A null result means no choice was made, so prefs stay unchanged and nothing reloads.
            if (result != null) {
                prefs.language = result
                analytics.track(BillingEvent.Ideas__Language_changed, result.name)
                loadIdeas()
            }
        }
    }

    private fun applySort(item: SortType) {
        // Saved before the reload because loadIdeas reads the sort from prefs.
        prefs.sort = item
        launchAction {
            analytics.track(BillingEvent.Ideas__Sort_changed, item.name)
            loadIdeas()
        }
    }

    private fun updateStream() {
        launchAction {
            val result = coordinator.pickStream(prefs.stream)
            if (result != null) {
                prefs.stream = result
                analytics.track(BillingEvent.Ideas__Stream_changed, result.name)
                loadIdeas()
            }
        }
    }

    /**
     * Example: with no saved language and a locale code that matches no entry, the result is
     * ENGLISH.
     */
    private fun resolveLanguage(): Language =
        prefs.language ?: findLanguageByCode(actualLocale.languageCode()) ?: Language.ENGLISH

    private fun buildUrl(
        language: Language,
        sort: SortType,
        stream: StreamType?
    ): String {
        val url = "https://${language.subdomain()}.tradingview.com/feed".toHttpUrl().newBuilder()
        symbol?.let {
            url.addQueryParameter("symbol", it)
        }
        // Only RECENT adds a parameter, as "sort=recent"; any other sort leaves it out.
        if (sort == SortType.RECENT) {
            url.addQueryParameter("sort", sort.name.lowercase())
        }
        stream?.let {
            url.addQueryParameter("stream", it.name.lowercase())
        }

        return url.build().toString()
    }

    fun onAction(action: ListAction) {
        when (action) {
            is IdeasAction.Refresh -> loadIdeas()
            is IdeasAction.SortChanged -> applySort(action.item)
            is IdeasAction.StreamChanged -> updateStream()
            is LocaleAction.Changed -> updateLanguage()
            is IdeaItemAction.Expand -> {
                analytics.track(BillingEvent.Ideas__Expand_clicked)
                coordinator.open(action.idea.url)
            }

            is IdeaItemAction.Click -> {
                analytics.track(BillingEvent.Ideas__clicked)
            }
        }
    }

    fun setSymbol(symbol: String?) {
        this.symbol = symbol
        loadIdeas()

        // take(1) reloads once, on the first ad value, and then stops; each setSymbol call starts
        // another such collection.
        adController.getAdFlow()
            .take(1)
            .onEach { loadIdeas() }
            .launchIn(viewModelScope)
    }

    override fun onCleared() {
        adController.setItemCount(screenKey)
    }

    companion object

}
