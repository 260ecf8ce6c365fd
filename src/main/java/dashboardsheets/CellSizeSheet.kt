package dashboardsheets

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import app.common.models.CellSize
import aw.ActionAdapter
import base.BaseBottomSheet
import c50.Schedulers
import extensions.resumeSafely
import fields.FieldAction
import hw.ClickHandlers
import hw.Differs
import hw.ViewTypes
import kotlinx.coroutines.suspendCancellableCoroutine
import nn.AdVersion
import on.BottomSheetActionBinding
import top.investfolio.app.R

/** A dashboard cell's size sheet: its title, each size with the current one checked, and removal. */
abstract class CellSizeSheet : BaseBottomSheet() {
    private var title: CharSequence = ""
    private var current = CellSize.CELL_1
    private var onPick: (CellSize?) -> Unit = {}

    override fun getThemeResId(): Int = AdVersion.THEME

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = ActionAdapter(ViewTypes.create(), ClickHandlers.create {
            onPick(CellSize.values()[it.id])
            dismiss()
        }, Schedulers.create(), Differs.create())
        BottomSheetActionBinding.bind(view).recycler.adapter = adapter
        adapter.setItems(listOf(FieldAction(View.NO_ID, title, header = true)) + CellSize.values().map {
            FieldAction(it.ordinal, getString(label(it)), icon = if (it == current) R.drawable.ic_check else 0)
        })
    }

    private fun label(size: CellSize) = when (size) {
        CellSize.CELL_1 -> R.string.dashboard_size_small
        CellSize.CELL_2 -> R.string.dashboard_size_medium
        CellSize.CELL_4 -> R.string.dashboard_size_large
        CellSize.REMOVE -> R.string.ticker_details_menu_dashboard_remove
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onPick(null)
    }

    /** Opens the sheet made by [create] for a cell showing an item of [T], under the item's title, [titleOf] it. */
    open class Opener<T>(private val create: () -> CellSizeSheet, private val titleOf: (T) -> CharSequence) {
        /** Shows the sheet over [fragmentManager]'s screen and waits: the size picked, or null when it is dismissed. */
        suspend fun show(fragmentManager: FragmentManager, cellSize: CellSize, item: T): CellSize? =
            suspendCancellableCoroutine { cont ->
                val sheet = create()
                sheet.title = titleOf(item)
                sheet.current = cellSize
                sheet.onPick = { cont.resumeSafely(it) }
                sheet.show(fragmentManager, sheet.javaClass.simpleName)
            }
    }
}
