package app.portfoliodetails.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter

/** The allocation list's rows. */
class AllocationAdapter(diffCallback: DiffUtil.ItemCallback<Any>, vararg delegates: AdapterDelegate<List<Any>>) :
    AsyncListDifferDelegationAdapter<Any>(diffCallback, *delegates)
