package items

import androidx.annotation.DrawableRes
import app.country.Country
import java.io.Serializable

/** A country as the picker shows it: its name and flag. */
data class CountryItem(val country: Country, val name: String, @DrawableRes val flagRes: Int) : Serializable
