package app.market.usecase

import app.tickers.EtfListRepo
import app.tickers.StockListRepo

/** Forgets the kept stock and ETF lists, which belong to the country they were fetched for. */
class ClearCachedTickersUseCase(private val stockListRepo: StockListRepo, private val etfListRepo: EtfListRepo) {
    suspend operator fun invoke() {
        stockListRepo.clear()
        etfListRepo.clear()
    }
}
