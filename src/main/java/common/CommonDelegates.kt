package common

import actions.Action
import androidx.fragment.app.Fragment
import app.ads.getAdsAdapterDelegates
import app.items.AdResult
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import listitems.DividerItem
import notices.LoadingItem
import top.investfolio.app.R
import top.investfolio.app.databinding.ItemTextBinding

/** The rows every list of the app may show: dividers, the loading row and the ads of [fragment]'s app. */
fun commonDelegates(fragment: Fragment): Array<AdapterDelegate<List<AdResult>>> = arrayOf(
    adapterDelegate<DividerItem, AdResult>(R.layout.item_divider) {},
    adapterDelegate<LoadingItem, AdResult>(R.layout.item_text) {
        ItemTextBinding.bind(itemView).text.setText(R.string.holdings_loading)
    },
    *fragment.getAdsAdapterDelegates().map<Action, AdapterDelegate<List<AdResult>>> { it }.toTypedArray(),
)
