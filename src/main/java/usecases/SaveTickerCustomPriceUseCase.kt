package usecases

import com.velleto.galvaro.storage.data.entity.TickerHistoryEntity
import database.RealmTransactor
import io.reactivex.Completable
import kotlinx.coroutines.rx2.rxCompletable
import ticker.Ticker

/** Keeps a price the user gives for a ticker on a date, in the ticker's price history. */
class SaveTickerCustomPriceUseCase {
    fun execute(ticker: Ticker, price: Float, date: Long): Completable = rxCompletable {
        RealmTransactor.write { realm ->
            realm.copyToRealmOrUpdate(TickerHistoryEntity("${ticker.id}.$date", ticker.id, date, price))
        }
    }
}
