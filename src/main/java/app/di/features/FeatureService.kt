package app.di.features

import holdings.InvalidateHoldingUseCase
import transactions.TransactionRepository

/** A transaction operation over transactions; the transaction parts of the app give it its work. */
class FeatureService(client: TransactionRepository, config: InvalidateHoldingUseCase)
