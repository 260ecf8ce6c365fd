package importer

import androidx.fragment.app.Fragment
import app.di.presenter.PortfolioFieldsFragment

/** The screens of the import. */
object ImportDestinations {
    fun importPortfolio(portfolioId: String): Fragment = PortfolioFieldsFragment.newInstance(portfolioId)
}
