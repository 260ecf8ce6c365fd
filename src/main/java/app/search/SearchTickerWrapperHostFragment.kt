package app.search

import android.os.Bundle
import android.view.View
import app.tickerlist.TickerListener
import base.BaseFragment
import javax.inject.Inject
import ticker.Ticker
import tickersearch.SearchTickerFragment
import tickersearch.TickerSearchCallbacks
import top.investfolio.app.R

/** The search page the main screen's search opens: the ticker search, whose pick opens that ticker's screen. */
class SearchTickerWrapperHostFragment : BaseFragment() {
    override val layoutId: Int = R.layout.fragment_host

    /** The activity's listener, which the object graph hands on. */
    @Inject
    lateinit var tickerListener: TickerListener

    val tickerSearchCallbacks by lazy {
        object : TickerSearchCallbacks {
            override fun onTickerPicked(ticker: Ticker) = tickerListener.onTickerSelected(ticker)

            override fun onCancel() = tickerListener.onBackRequested()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shown at once, so the search icon the main screen hands over finds its place.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.fragmentHostContainer, SearchTickerFragment.newInstance(), "SearchTickerFragment")
                .commitNow()
        }
    }

    companion object {
        fun create() = SearchTickerWrapperHostFragment()
    }
}
