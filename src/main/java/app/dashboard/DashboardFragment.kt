package app.dashboard

import adapters.FieldsAdapter
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.ads.getAdsAdapterDelegates
import app.base.ErrorHandler
import app.common.models.CellSize
import app.common.models.DashboardSlot
import app.dashboard3.items.CellItem
import app.dashboard3.items.ChartItem
import app.dashboard3.items.DashboardItem
import app.dashboard3.items.LinkItem
import app.dashboard3.items.NewsItem
import app.dashboard3.items.PollItem
import app.dashboard3.items.WideItem
import app.formatting.MoneyFormatter
import app.formatting.ProfitColorizer
import app.items.AdResult
import app.navigation2.DashboardNavigator
import app.navigation2.MainNavigator
import base.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import currency.Currency
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import top.investfolio.app.R
import top.investfolio.app.databinding.FragmentDashboardBinding
import top.investfolio.app.databinding.ItemDashboardCaptionBinding
import top.investfolio.app.databinding.ItemDashboardCellBinding
import viewmodel.ViewModelFactory

/**
 * The Dashboard tab: a grid of four columns, each cell as wide as its size, then the news under their caption. A cell is
 * moved by holding and dragging it; tapped, it opens what it shows; held and let go, a portfolio's or ticker's cell opens its
 * size sheet.
 */
class DashboardFragment : BaseFragment() {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /** Attached to this page while it shows, for the sheets. */
    @Inject
    lateinit var dashboardNavigator: DashboardNavigator

    /** Opens what a cell shows, and its sheets through the dashboard's navigator. */
    @Inject
    lateinit var mainNavigator: MainNavigator

    /** A size sheet was asked for by the hold that is going on, so the drag's end asks for none. */
    private var sheetAsked = false

    override val layoutId: Int = R.layout.fragment_dashboard

    private val binding by viewBinding(FragmentDashboardBinding::bind)

    val presenter by lazy { ViewModelProvider(this, viewModelFactory).get(DashboardPresenter::class.java) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dashboardNavigator.attach(this)
        val adapter = FieldsAdapter(adapterDelegate<DashboardItem, AdResult>(R.layout.item_dashboard_caption) {
            val row = ItemDashboardCaptionBinding.bind(itemView)
            bind {
                row.captionTitle.text = item.title.title
                row.captionTitle.setTextColor(context.getColor(item.title.color))
                row.captionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(item.caption.size))
            }
        }, adapterDelegate<CellItem, AdResult>(R.layout.item_dashboard_cell) {
            val row = ItemDashboardCellBinding.bind(itemView)
            itemView.setOnClickListener { open(item.item) }
            itemView.setOnLongClickListener {
                sheetAsked = true
                pickSize(item.item)
            }
            bind { row.show(item) }
        }, *getAdsAdapterDelegates())
        val layout = GridLayoutManager(requireContext(), COLUMNS)
        layout.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int) = (adapter.items.getOrNull(position) as? CellItem)
                ?.takeIf { it !is LinkItem }?.item?.cellSize?.size ?: COLUMNS
        }
        binding.dashboardList.layoutManager = layout
        binding.dashboardList.adapter = adapter
        ItemTouchHelper(MoveCallback(adapter)).attachToRecyclerView(binding.dashboardList)
        presenter.observe(viewLifecycleOwner, {}, { ErrorHandler.showError(view, it) }, {})
        presenter.rows.onEach { adapter.items = it }.launchIn(viewLifecycleOwner.lifecycleScope)
        showIntroOnce()
    }

    override fun onDestroyView() {
        dashboardNavigator.detach(this)
        super.onDestroyView()
    }

    /** The intro, the first time the page is opened from its tab (the start screen shows it unasked). */
    private fun showIntroOnce() {
        val store = requireContext().getSharedPreferences("dashboard", Context.MODE_PRIVATE)
        if (parentFragmentManager.backStackEntryCount == 0 || store.getBoolean(INTRO_SHOWN, false)) return
        store.edit().putBoolean(INTRO_SHOWN, true).apply()
        viewLifecycleOwner.lifecycleScope.launch { mainNavigator.showIntro() }
    }

    /** A portfolio's details, a ticker's screen or a news article; an aggregate opens nothing. */
    private fun open(slot: DashboardSlot) {
        slot.quote?.portfolio?.let(mainNavigator::showPortfolio)
        slot.chart?.let(mainNavigator::openTicker)
        slot.link?.let(mainNavigator::openNews)
    }

    /** The size sheet of a portfolio's or ticker's cell, then the size picked; false for the other cells, which have none. */
    private fun pickSize(slot: DashboardSlot): Boolean {
        val portfolio = slot.quote?.portfolio
        val ticker = slot.chart
        if (portfolio == null && ticker == null) return false
        viewLifecycleOwner.lifecycleScope.launch {
            val size: CellSize? = if (portfolio != null) mainNavigator.showPortfolioSheet(slot.cellSize, portfolio)
            else mainNavigator.showTickerSheet(slot.cellSize, ticker)
            if (size != null) presenter.resize(slot, size)
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        presenter.load()
    }

    /** A cell's title, its value and its change. */
    private fun ItemDashboardCellBinding.show(cell: CellItem) {
        val slot = cell.item
        val quote = slot.quote ?: slot.poll
        val ticker = slot.chart
        val news = slot.link
        when {
            quote != null -> {
                val currency = quote.portfolio?.currency ?: Currency.valueOf(quote.title)
                cellTitle.text = quote.portfolio?.name ?: root.context.getString(R.string.dashboard_aggregate, quote.title)
                cellValue.text = MoneyFormatter.formatMoney(quote.value, currency, 2)
                val change = ((cell as? NewsItem)?.progressFraction ?: (cell as? WideItem)?.progressFraction ?: quote.dailyChange ?: 0f) * 100
                showChange(change, "%+.2f%%".format(change))
            }
            ticker != null -> {
                cellTitle.text = ticker.symbol
                cellValue.text = MoneyFormatter.formatPrice(ticker.price, ticker.currency, ticker.precision)
                showChange(ticker.change, "%+.${ticker.precision ?: 2}f".format(ticker.change))
            }
            news != null -> {
                cellTitle.text = news.title
                cellValue.text = news.source
                cellChange.text = null
            }
        }
    }

    private fun ItemDashboardCellBinding.showChange(change: Float, text: String) {
        cellChange.text = text
        cellChange.setTextColor(ProfitColorizer.colorFor(root.context, change))
    }

    /** Drags a cell to another place among the cells; the place is kept once it is dropped. */
    private inner class MoveCallback(private val adapter: FieldsAdapter) :
        ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END, 0) {
        private var target = -1

        override fun getMovementFlags(recyclerView: RecyclerView, holder: RecyclerView.ViewHolder) =
            if (adapter.items.getOrNull(holder.adapterPosition).isStoredCell()) super.getMovementFlags(recyclerView, holder) else 0

        override fun onMove(recyclerView: RecyclerView, holder: RecyclerView.ViewHolder, over: RecyclerView.ViewHolder): Boolean {
            if (!adapter.items.getOrNull(over.adapterPosition).isStoredCell()) return false
            target = over.adapterPosition
            return true
        }

        override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {}

        /** A drop moves the cell; a hold let go where it began opens its size sheet, unless the hold asked for it already. */
        override fun clearView(recyclerView: RecyclerView, holder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, holder)
            val cell = adapter.items.getOrNull(holder.adapterPosition) as? CellItem
            if (cell != null && target >= 0) presenter.move(cell.item, (adapter.items[target] as CellItem).item)
            else if (cell != null && !sheetAsked) pickSize(cell.item)
            target = -1
            sheetAsked = false
        }
    }

    private fun AdResult?.isStoredCell() = this is CellItem && this !is LinkItem

    companion object {
        private const val COLUMNS = 4
        private const val INTRO_SHOWN = "intro_shown"

        fun create() = DashboardFragment()
    }
}
