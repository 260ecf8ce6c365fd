/*
 * One markets list page whose title and presenter class are set by newInstance. The presenter is
 * built by the injected factory from that class, so each page can show a different list.
 */
package feature.market

import analytics.AnalyticsScreen
import androidx.lifecycle.ViewModelProvider
import app.datepicker.nonNullBundleDelegate
import base.BaseListFragment
import base.TickerListPresenter
import javax.inject.Inject
import viewmodel.ViewModelFactory

/** A markets page whose list comes from the presenter of [presenterClass]: crypto, forex, commodities, favourites. */
class MarketTab : BaseListFragment<TickerListPresenter>(), AnalyticsScreen {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private var pageTitle by nonNullBundleDelegate<String>()

    private var presenterClass by nonNullBundleDelegate<Class<out TickerListPresenter>>()

    override val title: String get() = pageTitle

    /**
     * Built on first use from the class stored by newInstance; ViewModelProvider keeps one
     * instance for each fragment.
     */
    override val viewModel: TickerListPresenter by lazy { ViewModelProvider(this, viewModelFactory).get(presenterClass) }

    companion object {
        fun newInstance(title: String, presenterClass: Class<out TickerListPresenter>) = MarketTab().apply {
            this.pageTitle = title
            this.presenterClass = presenterClass
        }
    }
}
