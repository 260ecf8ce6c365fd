package banners

import app.items.AdResult
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import top.investfolio.app.R
import top.investfolio.app.databinding.ItemBannerBinding

/** A notice over a list: its [text]; a tap hands it to the list's listener. */
data class BannerField(val text: String) : AdResult()

fun bannerFieldDelegate(onAction: (Any) -> Unit) = adapterDelegate<BannerField, AdResult>(R.layout.item_banner) {
    val binding = ItemBannerBinding.bind(itemView)
    itemView.setOnClickListener { onAction(item) }
    bind { binding.bannerText.text = item.text }
}
