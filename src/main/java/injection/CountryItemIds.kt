package injection

import top.investfolio.app.R

/** The views of the country picker's row. */
object CountryItemIds {
    @JvmField
    val flagId = R.id.countryFlag

    @JvmField
    val nameId = R.id.countryName
}
