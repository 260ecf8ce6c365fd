/*
 * Binds profit/loss rows to a RecyclerView and lets ListAdapter diff each new list against the
 * last. A row's title and value come straight from the item. Its bar is animated to the item's
 * fraction in the profit or loss color, and a tap calls onClick with the item.
 */
package profitloss

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import top.investfolio.app.R
import top.investfolio.app.databinding.ItemProfitLossBinding

/** The profit/loss report's rows; a tap hands [onClick] the row. */
class ProfitLossAdapter(private val onClick: (ProfitLossItem) -> Unit) :
    ListAdapter<ProfitLossItem, ProfitLossAdapter.Holder>(Diff) {

    fun submit(items: List<ProfitLossItem>) = submitList(items)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemProfitLossBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) = with(holder.binding) {
        val item = getItem(position)
        // The listener is set on every bind, so a recycled holder reports the item it now shows.
        root.setOnClickListener { onClick(item) }
        profitLossTitle.text = item.title
        profitLossValue.text = item.value
        profitLossBar.animateTo(item.fraction, ContextCompat.getColor(root.context, if (item.isProfit) R.color.profit else R.color.loss))
    }

    class Holder(val binding: ItemProfitLossBinding) : RecyclerView.ViewHolder(binding.root)

    private object Diff : DiffUtil.ItemCallback<ProfitLossItem>() {
        /**
         * Rows are matched by id, and a matched row is rebound only when the items differ by
         * equals.
         */
        override fun areItemsTheSame(oldItem: ProfitLossItem, newItem: ProfitLossItem) = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: ProfitLossItem, newItem: ProfitLossItem) = oldItem == newItem
    }
}
