package app.exchange

import app.screens.BasePresenter
import currency.Currency
import routing.AnalyticsTracker

/** The exchange form: two currencies, their amounts and a date, saved as an exchange into the portfolio. */
class CurrencyExchangeViewModel(
    private val useCase: CurrencyExchangeUseCase,
    private val navigator: AnalyticsTracker,
) : BasePresenter() {

    data class State(
        val fromCurrency: Currency,
        val toCurrency: Currency,
        val fromAmount: Float = 0f,
        val toAmount: Float = 0f,
        val date: Long = System.currentTimeMillis(),
    )

    private lateinit var portfolioId: String
    private lateinit var state: State

    fun currentState(): State = state

    /** The form of [portfolioId] starts from the two currencies, once; a recreated screen gets the state it had. */
    fun load(portfolioId: String, from: Currency, to: Currency) {
        if (!::state.isInitialized) {
            this.portfolioId = portfolioId
            state = State(from, to)
        }
        emit(state)
    }

    fun selectFromCurrency(currency: Currency) = update(state.copy(fromCurrency = currency))

    fun selectToCurrency(currency: Currency) = update(state.copy(toCurrency = currency))

    fun setFromAmount(amount: Float) {
        state = state.copy(fromAmount = amount)
    }

    fun setToAmount(amount: Float) {
        state = state.copy(toAmount = amount)
    }

    fun setDate(millis: Long) = update(state.copy(date = millis))

    /** Saves the exchange, then leaves the screen. */
    fun submit() = launchAction {
        with(state) { useCase.exchange(portfolioId, fromCurrency, fromAmount, toCurrency, toAmount, date) }
        navigator.goBack()
    }

    private fun update(newState: State) {
        state = newState
        emit(newState)
    }
}
