package adapters

import app.items.AdResult
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import fields.fieldDiffCallback

/** A list of field rows, each shown by the first of its delegates that takes it. */
class ActionAdapter(vararg delegates: AdapterDelegate<List<AdResult>>) :
    AsyncListDifferDelegationAdapter<AdResult>(fieldDiffCallback(), *delegates) {
    fun submitList(fields: List<*>) {
        items = fields.filterIsInstance<AdResult>()
    }
}
