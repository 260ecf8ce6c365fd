package app.di.features

import app.currencypairs.TickerListRepo
import holdings.InvalidateHoldingUseCase
import transactions.TransactionRepository

/** A transaction operation over stored tickers and transactions; the transaction parts of the app give it its work. */
class Feature(data: TickerListRepo, settings: TransactionRepository, handler: InvalidateHoldingUseCase)
