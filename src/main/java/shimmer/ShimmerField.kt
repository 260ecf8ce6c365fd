package shimmer

import app.items.AdResult
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import top.investfolio.app.R

/** A grey row that stands for one still loading. */
object ShimmerField : AdResult()

fun shimmerFieldDelegate() = adapterDelegate<ShimmerField, AdResult>(R.layout.item_shimmer) {}
