package app.presenter.factory

import analytics.Analytics
import android.content.Context
import app.country.Country
import events.BillingEvent
import items.CountryItem

/** The country picker's rows for a list of countries, and the pick reported to analytics. */
class CountryPickerPresenter(private val analytics: Analytics, private val model: PresenterModel, private val context: Context) {
    fun items(countries: Collection<Country>): List<CountryItem> =
        countries.map { CountryItem(it, context.getString(model.nameRes(it)), model.flagRes(it)) }

    fun onPicked(item: CountryItem) = analytics.track(BillingEvent.Markets__Country_picked)
}
