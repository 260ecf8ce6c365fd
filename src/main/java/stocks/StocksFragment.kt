/*
 * Stocks list screen on BaseListFragment, supplying only its title and a StocksViewModel built by
 * the injected factory.
 */
package stocks

import analytics.AnalyticsScreen
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import base.BaseListFragment
import viewmodel.ViewModelFactory

class StocksFragment : BaseListFragment<StocksViewModel>(), AnalyticsScreen {

    companion object Factory {
        fun create() =
            StocksFragment()
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    override val title = "Stocks"
    /**
     * This is lazy, so viewModelFactory must be injected before the first access.
     */
    override val viewModel: StocksViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(StocksViewModel::class.java)
    }
}
