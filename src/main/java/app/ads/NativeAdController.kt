package app.ads

import androidx.appcompat.app.AppCompatActivity
import app.items.AdResult
import kotlinx.coroutines.flow.Flow

/** Native ad loading for one screen. */
interface NativeAdController {
    fun bindActivity(context: AppCompatActivity)

    suspend fun getNativeAdField(adId: Int, cardStyle: CardStyle, placeId: String = "first"): AdResult?

    suspend fun loadNativeAds(
        startIndex: Int,
        items: List<Any?>,
        cardStyle: CardStyle,
        vararg existingPositions: Int,
        block: (item: Any?) -> AdResult?
    ): List<AdResult?>

    /** [loadNativeAds] for a list of one kind of rows, each made by [mapper], with the ads at [gridSpans]; no empty rows. */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> loadNativeAds(flags: Int, slots: Collection<T>, cardStyle: CardStyle, gridSpans: IntArray, mapper: (item: T) -> AdResult): List<AdResult> =
        loadNativeAds(flags, slots.toList(), cardStyle, *gridSpans) { mapper(it as T) }.filterNotNull()

    suspend fun loadNativeAdsForList(
        startIndex: Int,
        items: List<Any?>,
        cardStyle: CardStyle,
        vararg existingPositions: Int,
        block: (index: Int, item: Any?) -> AdResult?
    ): List<AdResult?>

    fun getAdFlow(): Flow<Unit>

    fun setItemCount(itemIndex: Int)
}
