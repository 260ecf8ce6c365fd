/*
 * Loads the brief fields for a ticker through the use case, emits them as content state, and turns
 * field clicks into navigation.
 */
package app.ticker

import app.screens.BasePresenter
import app.screens.ScreenState
import ticker.Ticker
import com.velleto.galvaro.markets.ui.R
import fields.FieldAction
import coordinator.TickerCoordinator
import domain.GetTickerBriefFieldsUseCase
import domain.TickerBriefFieldType

class TickerBriefViewModel(private val getTickerBriefFieldsUseCase: GetTickerBriefFieldsUseCase,
                           private val coordinator: TickerCoordinator):
    BasePresenter() {

    fun loadTicker(ticker: Ticker) {
        launchTask {
            getTickerBriefFieldsUseCase.execute(ticker)
                .let { ScreenState.Content(it) }
                .also { emit(it) }
        }
    }

    fun handleAction(action: FieldAction) {
        // Actions are matched by field type ordinal, and only the payouts header navigates, to the
        // payouts tab.
        when(action.id) {
            TickerBriefFieldType.PAYOUTS_HEAD.ordinal -> coordinator.navigate(R.id.tickerTabs, R.id.tickerPayouts)
        }
    }
}
