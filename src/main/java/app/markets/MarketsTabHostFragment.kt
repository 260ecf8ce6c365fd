/*
 * Builds the markets page as a ViewPager2 whose tabs and pages both come from one ordered list,
 * pairing each tab's title resource with a factory for its fragment. The pager adapter and the
 * TabLayoutMediator both read that list by position, so a tab's title and its page stay matched,
 * and adding, removing or moving an entry changes both together.
 */
package app.markets

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.indexes.IndicesTabPresenter
import app.market.tab.EtfListFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.velleto.galvaro.markets.ui.favorites.FavoritesViewModel
import feature.market.MarketTab
import feature.market.MarketTabPresenter
import forex.ForexTabPresenter
import market.commodities.CommoditiesTabPresenter
import stocks.StocksFragment
import top.investfolio.app.R

/** The markets page: favourites, stocks, ETFs, crypto, forex, commodities and the world indices, one tab each. */
class MarketsTabHostFragment : Fragment(R.layout.fragment_markets) {
    /**
     * Each lambda builds a new fragment only when the pager asks for that position, so the
     * getString calls inside run then, not while this list is built before the fragment has a
     * context.
     */
    private val pages: List<Pair<Int, () -> Fragment>> = listOf(
        R.string.markets_favorites to { MarketTab.newInstance(getString(R.string.markets_favorites), FavoritesViewModel::class.java) },
        R.string.market_stock to { StocksFragment.create() },
        R.string.market_etf to { EtfListFragment.newInstance() },
        R.string.market_crypto to { MarketTab.newInstance(getString(R.string.market_crypto), MarketTabPresenter::class.java) },
        R.string.markets_forex to { MarketTab.newInstance(getString(R.string.markets_forex), ForexTabPresenter::class.java) },
        R.string.markets_commodities to {
            MarketTab.newInstance(getString(R.string.markets_commodities), CommoditiesTabPresenter::class.java)
        },
        R.string.market_index to { MarketTab.newInstance(getString(R.string.market_index), IndicesTabPresenter::class.java) },
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pager = view.findViewById<ViewPager2>(R.id.marketsPager)
        // FragmentStateAdapter(this) hosts the pages in this fragment's child fragment manager and
        // ties them to its lifecycle.
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = pages.size

            // The pager passes positions from 0 until getItemCount, which is pages.size, so the
            // index always falls within the list.
            override fun createFragment(position: Int): Fragment = pages[position].second()
        }
        // attach() needs the pager's adapter already set, which is why it comes after the adapter;
        // it makes one tab per page and titles it from the same list entry.
        TabLayoutMediator(view.findViewById<TabLayout>(R.id.marketsTabs), pager) { tab, position ->
            tab.setText(pages[position].first)
        }.attach()
    }

    companion object {
        fun create() = MarketsTabHostFragment()
    }
}
