/*
 * Makes a diff callback for rows of any type that goes by equals. A changed row counts as a new
 * item, so it is removed and inserted rather than updated.
 */
package app.adapter

import android.annotation.SuppressLint
import androidx.recyclerview.widget.DiffUtil

object AllocationDiffCallbacks {
    fun create() = object : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    }
}
