package tags

import app.items.AdResult
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegate
import com.galvaro.galvaro.uikit.fields.setHeight
import listing.ListPosition
import top.investfolio.app.R

object AnnualReportTagItem {
    /** The marks at the top and bottom of the report: rows of no height. */
    fun create() = adapterDelegate<ListPosition, AdResult>(R.layout.item_spacer) {
        bind { itemView.setHeight(0) }
    }
}
