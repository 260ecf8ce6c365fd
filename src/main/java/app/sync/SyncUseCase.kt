package app.sync

import cloud.CloudPortfolioRepository
import cloud.CloudTransactionsRepository
import cloud.SyncStateRepository

/** The cloud stores a sync use case reads; nothing asks it for more yet. */
class SyncUseCase(
    private val cloudTransactionRepository: CloudTransactionsRepository,
    private val cloudPortfolioRepository: CloudPortfolioRepository,
    private val syncState: SyncStateRepository,
)
