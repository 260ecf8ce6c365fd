/*
 * Builds the ordered list of dashboard cards from pinned slots, news slots and ready ad results.
 * loadItems runs on BackgroundRunner and adds the given ad slots only when showParticle2 is false,
 * then one card per pinned slot, then, if there is news, a shared caption item followed by what
 * NativeAdController returns for the news slots, with createItem as its mapper. createItem picks
 * the card type from the first non-null slot field, and quote cards take their progress from the
 * change period set in DashboardPreferences.
 */
package app.dashboard3

import android.content.res.Resources
import app.ads.CardStyle
import app.ads.NativeAdController
import concurrency.CoroutineRunner as BackgroundRunner
import app.items.AdResult
import app.common.models.CellSize
import model.DashboardPortfolioChangeType as ChangePeriod
import app.common.models.DashboardSlot
import app.common.text.CaptionStyle
import app.common.text.TitleStyle
import di.RemoteConfig
import app.dashboard.DashboardPreferences
import app.dashboard3.items.ChartItem
import app.dashboard3.items.DashboardItem
import app.dashboard3.items.LinkItem
import app.dashboard3.items.NewsItem
import app.dashboard3.items.PollItem
import app.dashboard3.items.WideItem
import app.home.R

class DashboardItemFactory(
    private val resources: Resources,
    private val dashboardPrefs: DashboardPreferences,
    private val adController: NativeAdController,
    private val remoteConfig: RemoteConfig,
) {

    /**
     * Built once per factory and reused as the header above the news on every loadItems call.
     */
    private val newsItem by lazy {
        DashboardItem(
            id = DashboardViewType.NEWS_CAPTION.id,
            title = TitleStyle(
                title = resources.getString(R.string.navigation_news),
                color = R.color.news_title
            ),
            caption = CaptionStyle(
                size = R.dimen.news_caption,
                isNewsCaption = true
            )
        )
    }

    /**
     * Read from remote config on first use only; each load passes a copy, so the cached array is
     * never handed out directly.
     */
    private val adPositions by lazy {
        remoteConfig.dashboardAdPositions()
    }

    /**
     * A missing quote or a missing change value for the chosen period gives 0f.
     */
    private fun getProgressFraction(dashboardItem: DashboardSlot): Float =
        when (dashboardPrefs.portfolioChange) {
            ChangePeriod.DAILY -> dashboardItem.quote?.dailyChange
            ChangePeriod.ALL_TIME -> dashboardItem.quote?.allTimeChange
        } ?: 0f

    /**
     * Fields are checked in the order quote, poll, link, chart, so a slot with both a quote and a
     * poll becomes a quote card. CELL_1 and CELL_2 quotes become NewsItem, CELL_4 becomes
     * WideItem; REMOVE, or a slot with none of the fields, throws NotImplementedError.
     */
    private fun createItem(item: DashboardSlot, particle2: Boolean): AdResult =
        when {
            item.quote != null -> when (item.cellSize) {
                CellSize.CELL_1, CellSize.CELL_2 -> NewsItem(
                    item = item,
                    progressFraction = getProgressFraction(item),
                    showParticle2 = particle2
                )
                CellSize.CELL_4 -> WideItem(
                    item = item,
                    progressFraction = getProgressFraction(item),
                    showParticle2 = particle2
                )
                CellSize.REMOVE -> throw NotImplementedError("Size must not to be REMOVE")
            }
            item.poll != null -> PollItem(item, particle2)
            item.link != null -> LinkItem(item)
            item.chart != null -> ChartItem(item, particle2)
            else -> throw NotImplementedError("Unknown dashboard type")
        }

    suspend fun loadItems(
        pinned: List<DashboardSlot>,
        news: List<DashboardSlot>,
        adSlots: List<AdResult>,
        showParticle2: Boolean,
        siteId: Int,
    ) = BackgroundRunner.execute {
        mutableListOf<AdResult>().apply {
            if (!showParticle2) {
                addAll(adSlots)
            }
            addAll(pinned.map {
                createItem(it, showParticle2)
            })
            // With no news, both the caption and the ad load are skipped, so the header never
            // appears on its own.
            if (news.isNotEmpty()) {
                add(newsItem)
                val ads = adController.loadNativeAds(
                    flags = siteId,
                    slots = news,
                    cardStyle = CardStyle.CARD,
                    gridSpans = adPositions.copyOf(),
                    mapper = { item: DashboardSlot -> createItem(item, showParticle2) }
                )
                addAll(ads)
            }
        }.toList()
    }
}
