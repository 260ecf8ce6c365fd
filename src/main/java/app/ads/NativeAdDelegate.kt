package app.ads

import actions.Action
import ads.applovin.nativecache.ApplovinNativeAdCache
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.ads.items.DefaultAd
import app.ads.items.V2Ad
import app.items.AdResult
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import top.investfolio.app.R

/**
 * The row of an ad slot (of the second layout if [v2]): shows the ad that the cache places at the slot, in a card
 * styled as the slot asks. While no ad is there the row is empty.
 */
class NativeAdDelegate(private val ads: ApplovinNativeAdCache, private val v2: Boolean) : Action() {
    override fun isForViewType(items: List<AdResult>, position: Int): Boolean {
        val item = items[position]
        return item is DefaultAd && (item is V2Ad) == v2
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binder = MaxNativeAdViewBinder.Builder(if (v2) R.layout.native_ad_v2 else R.layout.native_ad)
            .setIconImageViewId(R.id.ad_icon)
            .setTitleTextViewId(R.id.ad_title)
            .setBodyTextViewId(R.id.ad_body)
            .setCallToActionButtonId(R.id.ad_call_to_action)
            .apply { if (v2) setMediaContentViewGroupId(R.id.ad_media) }
            .build()
        return object : RecyclerView.ViewHolder(MaxNativeAdView(binder, parent.context)) {}
    }

    override fun onBindViewHolder(
        items: List<AdResult>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>,
    ) {
        val item = items[position] as DefaultAd
        val view = holder.itemView as MaxNativeAdView
        item.cardStyle.applyTo(view.findViewById(R.id.ad_card), view.findViewById(R.id.ad_divider))
        val ad = ads.getAd(item.adId, item.placeId)
        view.mainView.isVisible = ad != null
        if (ad != null) ads.renderAd(view, ad)
    }
}
