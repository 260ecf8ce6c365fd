/*
 * Loads a stored portfolio for editing and saves the form's name and currency, reporting each
 * outcome as an event.
 */
package editportfolio

import app.screens.BasePresenter
import currency.Currency
import java.util.UUID
import model.Portfolio
import portfolios.PortfolioRepository

/** A portfolio's name and currency, new or stored; a blank name is refused. */
class EditPortfolioViewModel(private val portfolios: PortfolioRepository) : BasePresenter() {
    private var portfolioId: String? = null

    fun load(portfolioId: String?) {
        this.portfolioId = portfolioId
        // A null id means a new portfolio: nothing is loaded, and save makes a random UUID.
        portfolioId ?: return
        launchTask { portfolios.getPortfolio(portfolioId)?.let { emit(it) } }
    }

    fun save(name: String, currency: Currency) {
        if (name.isBlank()) return emit(NameMissing)
        launchAction {
            // Reusing the loaded id makes an edit overwrite the stored portfolio; the name is
            // saved trimmed.
            portfolios.put(Portfolio(portfolioId ?: UUID.randomUUID().toString(), name.trim(), currency))
            emit(Saved)
        }
    }

    object NameMissing

    object Saved
}
