/*
 * Hosts two pages in a ViewPager2 with matching tabs: position 0 is the news feed, and any other
 * position is the ideas feed. PAGES gives both the page count and the tab titles, so its order has
 * to follow createFragment's.
 */
package app.newstabs

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.tabs.TabLayoutMediator
import feeds.FeedFragment
import ideas.IdeasFragment
import top.investfolio.app.R
import top.investfolio.app.databinding.FragmentNewsTabHostBinding

/** The News tab: its pages, the news and the ideas feed. */
class NewsTabHostFragment : Fragment(R.layout.fragment_news_tab_host) {
    /**
     * The binding is made from this fragment's view, so it can only be used from onViewCreated
     * onward.
     */
    private val binding by viewBinding(FragmentNewsTabHostBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.newsPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = PAGES.size

            // Only position 0 is tested; every other position, including any entry added later to
            // PAGES, gets an ideas page.
            override fun createFragment(position: Int): Fragment = if (position == 0) FeedFragment() else IdeasFragment.newInstance()
        }
        TabLayoutMediator(binding.newsTabs, binding.newsPager) { tab, position -> tab.setText(PAGES[position]) }.attach()
    }

    companion object {
        private val PAGES = listOf(R.string.tab_news, R.string.news_tab_ideas)

        fun create() = NewsTabHostFragment()
    }
}
