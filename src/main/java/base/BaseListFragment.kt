/*
 * A base page that lists tickers from its view model and shows a country chip. The chip opens a
 * child country picker, and a pick goes back through onCountryPicked to the presenter and the view
 * model. The view model's rows flow fills the adapter and refreshes the chip, collected only while
 * the view lives, and each resume reports the screen and reloads.
 */
package base

import adapters.FieldsAdapter
import analytics.trackScreenShown
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ads.getAdsAdapterDelegates
import app.base.ErrorHandler
import app.presenter.factory.CountryPickerPresenter
import app.ui.country.CountryDialogs
import app.ui.country.CountryPickerFragment
import app.ui.country.CountryPickerFragmentFactory
import by.kirich1409.viewbindingdelegate.viewBinding
import com.velleto.galvaro.common.ui.widget.recycler.FixedLinearLayoutManager
import extensions.setVisible
import fields.headerFieldDelegate
import fields.tickerFieldDelegate
import items.CountryItem
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import top.investfolio.app.R
import top.investfolio.app.databinding.FragmentMarketListBinding

/** A page of tickers, titled [title]; a list by country shows its country, whose row picks another. */
abstract class BaseListFragment<VM : TickerListPresenter> : BaseFragment(), CountryDialogs.Listener {
    /**
     * Supplied by each subclass and read from onViewCreated onward.
     */
    abstract val viewModel: VM

    open val title: String get() = ""

    /** The analytics name of the page, for pages that report themselves. */
    open val screenName: String get() = title

    /**
     * Injected in onAttach by BaseFragment, before any view exists.
     */
    @Inject
    lateinit var countryPickerPresenter: CountryPickerPresenter

    override val layoutId: Int = R.layout.fragment_market_list

    private val binding by viewBinding(FragmentMarketListBinding::bind)

    /**
     * The cast throws if the picker is missing; onViewCreated adds it before the chip can be
     * tapped.
     */
    private val countryPicker: CountryPickerFragment
        get() = childFragmentManager.findFragmentByTag(COUNTRY_PICKER) as CountryPickerFragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only on a first creation: after recreation the fragment manager restores the picker, and
        // adding it again would leave two.
        if (savedInstanceState == null) {
            // commitNow makes the picker findable by tag straight away.
            childFragmentManager.beginTransaction().add(CountryPickerFragmentFactory.newFragment(), COUNTRY_PICKER).commitNow()
        }
        val adapter = FieldsAdapter(tickerFieldDelegate(viewModel::onTickerClick), headerFieldDelegate(viewModel::onHeaderClick),
            *getAdsAdapterDelegates())
        binding.marketList.layoutManager = FixedLinearLayoutManager(requireContext())
        binding.marketList.adapter = adapter
        // Offers the view model's countries as picker items.
        binding.marketCountry.setOnClickListener {
            countryPicker.showCountries(countryPickerPresenter.items(viewModel.countries))
        }
        // Errors show as messages on the page; the other states are ignored here.
        viewModel.observe(viewLifecycleOwner, {}, { ErrorHandler.showError(view, it) }, {})
        // Each emission replaces the rows and refreshes the chip, since the country may have
        // changed with them.
        viewModel.rows.onEach { rows ->
            adapter.items = rows
            showCountry()
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Reloads on every return to the page, not only the first.
     */
    override fun onResume() {
        super.onResume()
        trackScreenShown()
        viewModel.load()
    }

    /**
     * The presenter hears the pick before the view model switches country.
     */
    override fun onCountryPicked(item: CountryItem) {
        countryPickerPresenter.onPicked(item)
        viewModel.setCountry(item.country)
    }

    private fun showCountry() {
        val country = viewModel.country
        // The chip is hidden when no country is set.
        binding.marketCountry.setVisible(country != null)
        // single() throws unless the presenter maps the country to exactly one item.
        country?.let { countryPickerPresenter.items(listOf(it)).single() }?.let { item ->
            binding.marketCountry.text = item.name
            binding.marketCountry.setCompoundDrawablesRelativeWithIntrinsicBounds(item.flagRes, 0, R.drawable.ic_expand, 0)
        }
    }

    private companion object {
        const val COUNTRY_PICKER = "CountryPickerFragment"
    }
}
