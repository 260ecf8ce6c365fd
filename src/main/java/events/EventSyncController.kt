package events

import app.common.models.TabNavigator

/** Told when the cloud sync has changed the local data of a tab, so that its pages can load it again. */
interface EventSyncController {
    fun notifySynced(tab: TabNavigator.ContentTab)
}
