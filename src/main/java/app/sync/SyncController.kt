package app.sync

import app.common.models.TabNavigator
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * The cloud sync's controller, which the app asks to sync after its start and after changes. The sync itself
 * (its worker and the cloud database) comes with the sync part of the app; until then there is nothing to start.
 */
class SyncController : TabNavigator {
    override fun closeTab() {}

    override fun observeTab(): Flow<*> = emptyFlow<Any>()

    override fun openNotes() {}

    override fun openPortfolios() {}
}
