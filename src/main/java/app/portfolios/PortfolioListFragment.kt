package app.portfolios

import androidx.fragment.app.Fragment

/** The portfolios page; its content comes with the part of the app that fills it. */
class PortfolioListFragment : Fragment() {
    companion object {
        fun create() = PortfolioListFragment()
    }
}
