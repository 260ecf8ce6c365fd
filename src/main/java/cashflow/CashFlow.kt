package cashflow

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.cash.CashPositions
import app.currencypairs.TickerListRepo
import app.ids.IdGenerator
import currency.Currency
import database.RealmTransactor
import model.Transaction
import transaction.TransactionType
import transactions.TransactionRepository
import top.investfolio.app.R

/** Which way cash moves: paid [IN], taken [OUT], or spent on [COSTS]; each with the sheet's icon and title. */
enum class CashFlow(@DrawableRes val iconRes: Int, @StringRes val stringRes: Int) {
    IN(R.drawable.ic_cash_in, R.string.cash_flow_in),
    OUT(R.drawable.ic_cash_out, R.string.cash_flow_out),
    COSTS(R.drawable.ic_cash_out, R.string.cash_flow_costs),
}

/** Stores a cash flow of [value] in [currency] on [date] in the portfolio's cash: cash paid in is bought, cash taken out or spent sold. */
suspend fun TransactionRepository.putCashFlow(tickerListRepo: TickerListRepo, portfolioId: String, currency: Currency, value: Float,
    date: Long, flow: CashFlow) {
    val cash = CashPositions.INSTANCE.createPosition(currency)
    RealmTransactor.write { tickerListRepo.save(it, listOf(cash)) }
    val type = if (flow == CashFlow.IN) TransactionType.BUY else TransactionType.SELL
    put(listOf(Transaction(IdGenerator.nextId(), portfolioId, cash.id, type, date, value, 1f, 0f)))
}
