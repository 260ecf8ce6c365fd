package fields

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil
import app.items.AdResult

/** Each row says whether it is the same row as another, and unchanged. */
fun fieldDiffCallback(): DiffUtil.ItemCallback<AdResult> = object : DiffUtil.ItemCallback<AdResult>() {
    override fun areItemsTheSame(oldItem: AdResult, newItem: AdResult) = oldItem.areItemsTheSame(newItem)

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: AdResult, newItem: AdResult) = oldItem.areContentsTheSame(newItem)
}
