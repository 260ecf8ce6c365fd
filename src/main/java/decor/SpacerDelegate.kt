package decor

import app.items.AdResult
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import spacing.PaddingItem
import top.investfolio.app.R

/** Space between rows. */
fun spacerDelegate() = adapterDelegate<PaddingItem, AdResult>(R.layout.item_spacer) {}
