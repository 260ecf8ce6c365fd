package fields

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import app.items.AdResult

/** Rows are the same row, unchanged, when they are equal. */
fun fieldDiffCallback(): DiffUtil.ItemCallback<AdResult> = object : DiffUtil.ItemCallback<AdResult>() {
    override fun areItemsTheSame(oldItem: AdResult, newItem: AdResult) = oldItem == newItem

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: AdResult, newItem: AdResult) = oldItem == newItem
}
