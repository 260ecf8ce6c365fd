package app.dashboard3.items

import app.common.models.DashboardSlot
import app.common.text.CaptionStyle
import app.common.text.TitleStyle
import app.items.AdResult

/** A caption row of the dashboard, such as the one over its news. */
data class DashboardItem(val id: String, val title: TitleStyle, val caption: CaptionStyle) : AdResult()

/** A cell of the dashboard, showing [item]. */
abstract class CellItem : AdResult() {
    abstract val item: DashboardSlot

    override fun areItemsTheSame(newItem: AdResult) = newItem is CellItem && newItem.item.compositeId == item.compositeId
}

/** A portfolio in a small or half-width cell, with its change as [progressFraction]. */
data class NewsItem(override val item: DashboardSlot, val progressFraction: Float, val showParticle2: Boolean) : CellItem()

/** A portfolio in a full-width cell, with its change as [progressFraction]. */
data class WideItem(override val item: DashboardSlot, val progressFraction: Float, val showParticle2: Boolean) : CellItem()

/** The aggregate of the portfolios in one currency. */
data class PollItem(override val item: DashboardSlot, val showParticle2: Boolean) : CellItem()

/** A pinned news item. */
data class LinkItem(override val item: DashboardSlot) : CellItem()

/** A ticker with its price. */
data class ChartItem(override val item: DashboardSlot, val showParticle2: Boolean) : CellItem()
