package injection

import top.investfolio.app.R

/** The country picker's row layout. */
object CountryItemLayout {
    @JvmField
    val layout = R.layout.item_country
}
