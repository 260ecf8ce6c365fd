/*
 * Maps each country the picker supports to a pair of a name string and a flag drawable;
 * CountryPickerPresenter reads both for every row.
 */
package app.presenter.factory

import app.country.Country
import top.investfolio.app.R

/** What the country picker shows of each country: its name and its flag. */
class PresenterModel {
    private val resources = mapOf(
        Country.USA to (R.string.country_usa to R.drawable.flag_usa),
        Country.HONG_KONG to (R.string.country_hong_kong to R.drawable.flag_hong_kong),
        Country.INDIA to (R.string.country_india to R.drawable.flag_india),
        Country.GERMANY to (R.string.country_germany to R.drawable.flag_germany),
        Country.JAPAN to (R.string.country_japan to R.drawable.flag_japan),
        Country.UK to (R.string.country_uk to R.drawable.flag_uk),
        Country.ITALY to (R.string.country_italy to R.drawable.flag_italy),
        Country.SPAIN to (R.string.country_spain to R.drawable.flag_spain),
        Country.AUSTRALIA to (R.string.country_australia to R.drawable.flag_australia),
        Country.CANADA to (R.string.country_canada to R.drawable.flag_canada),
        Country.SOUTH_KOREA to (R.string.country_south_korea to R.drawable.flag_south_korea),
        Country.FRANCE to (R.string.country_france to R.drawable.flag_france),
        Country.RUSSIA to (R.string.country_russia to R.drawable.flag_russia),
    )

    /**
     * getValue throws NoSuchElementException for a country missing from the map, so every country
     * handed to the picker must have an entry above.
     */
    fun nameRes(country: Country): Int = resources.getValue(country).first

    /**
     * Reads the second half of the same pair, so a country's name and flag always come from one
     * entry.
     */
    fun flagRes(country: Country): Int = resources.getValue(country).second
}
