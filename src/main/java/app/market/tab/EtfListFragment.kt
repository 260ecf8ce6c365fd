/*
 * Shows the ETF list as a market tab on top of BaseListFragment, supplying its title and an
 * EtfMarketTab view model.
 */
package app.market.tab

import androidx.lifecycle.ViewModelProvider
import analytics.AnalyticsScreen
import base.BaseListFragment
import javax.inject.Inject
import viewmodel.ViewModelFactory

class EtfListFragment : BaseListFragment<EtfMarketTab>(), AnalyticsScreen {


    override val title = "ETFs"
    companion object {
        fun newInstance() = EtfListFragment()
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory


    /**
     * Lazy, so the injected factory is only read on first access, after injection.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(
            this,
            viewModelFactory
        ).get(EtfMarketTab::class.java)
    }

    override val viewModel: EtfMarketTab
        get() = viewModelLazy.value
}
