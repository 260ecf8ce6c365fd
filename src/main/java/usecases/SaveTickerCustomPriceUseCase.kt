package usecases

import io.reactivex.Completable
import kotlinx.coroutines.rx2.rxCompletable
import ticker.Ticker
import transactions.TransactionRepository

/** Keeps a price the user gives for a ticker on a date, in the ticker's price history. */
class SaveTickerCustomPriceUseCase(private val transactions: TransactionRepository) {
    fun execute(ticker: Ticker, price: Float, date: Long): Completable = rxCompletable { transactions.putPrice(ticker.id, date, price) }
}
