package adapters

import app.items.AdResult
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import androidx.recyclerview.widget.DiffUtil
import fields.fieldDiffCallback

/** A list of rows, each shown by the first of its delegates that takes it; new items are compared off the main thread. */
class FieldsAdapter(diffCallback: DiffUtil.ItemCallback<AdResult>, vararg delegates: AdapterDelegate<List<AdResult>>) :
    AsyncListDifferDelegationAdapter<AdResult>(diffCallback, *delegates) {
    constructor(vararg delegates: AdapterDelegate<List<AdResult>>) : this(fieldDiffCallback(), *delegates)

    /** Shows [fields], the rows among them. */
    fun submitFields(fields: List<Any>) = setItems(fields.filterIsInstance<AdResult>())
}
