/*
 * Feeds FieldAction rows into a RecyclerView. ViewTypes chooses and inflates each row's view,
 * ClickHandlers wires its taps, and the injected differ compares lists on the background executor.
 */
package aw

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.AsyncDifferConfig
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import c50.Schedulers
import fields.FieldAction
import hw.ClickHandlers
import hw.Differs
import hw.ViewTypes

/** The rows of an action sheet: new items are compared with the shown ones off the main thread, then shown. */
class ActionAdapter(
    private val viewTypes: ViewTypes,
    private val clickHandlers: ClickHandlers,
    schedulers: Schedulers,
    differs: Differs,
) : ListAdapter<FieldAction, RecyclerView.ViewHolder>(
    AsyncDifferConfig.Builder(differs).setBackgroundThreadExecutor(schedulers.background).build(),
) {
    /**
     * The new list shows only after the background diff ends; calls in quick succession leave the
     * last list standing.
     */
    fun setItems(items: List<FieldAction>) = submitList(items)

    override fun getItemViewType(position: Int) = viewTypes.of(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(viewTypes.createView(parent, viewType)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder.itemView as TextView).apply {
            text = item.text
            // The icon is drawn at the end side, and an icon of 0 draws none.
            setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, item.icon, 0)
        }
        // Rebinding on each bind keeps a recycled view from acting on its previous item.
        clickHandlers.bind(holder.itemView, item)
    }
}
