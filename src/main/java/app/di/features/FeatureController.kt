package app.di.features

import holdings.HoldingRepository
import holdings.InvalidateHoldingUseCase
import transactions.TransactionRepository

/** A transaction operation over transactions and holdings; the transaction parts of the app give it its work. */
class FeatureController(client: TransactionRepository, config: HoldingRepository, handler: InvalidateHoldingUseCase)
