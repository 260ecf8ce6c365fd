package adapters

import androidx.recyclerview.widget.DiffUtil
import app.items.AdResult
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import fields.fieldDiffCallback

/** A list of field rows, told apart by [diffCallback], each shown by the first of its delegates that takes it. */
class ActionAdapter(diffCallback: DiffUtil.ItemCallback<AdResult>, vararg delegates: AdapterDelegate<List<AdResult>>) :
    AsyncListDifferDelegationAdapter<AdResult>(diffCallback, *delegates) {
    constructor(vararg delegates: AdapterDelegate<List<AdResult>>) : this(fieldDiffCallback(), *delegates)

    fun submitList(fields: List<*>) {
        items = fields.filterIsInstance<AdResult>()
    }

    @JvmName("setRows")
    fun setItems(fields: List<Any>) = submitList(fields)
}
