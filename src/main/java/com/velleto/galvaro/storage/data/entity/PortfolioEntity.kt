package com.velleto.galvaro.storage.data.entity

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A stored portfolio, the currency by code; [updated] is when it last changed (milliseconds), [synced] when the cloud sync
 * last brought it in step (0: never), and [deleted] marks one deleted here that the sync has still to delete in the cloud.
 */
open class PortfolioEntity(
    @PrimaryKey var id: String = "",
    var title: String = "",
    var currency: String = "",
    var updated: Long = 0,
    var created: Long = 0,
    var synced: Long = 0,
    var deleted: Boolean = false,
) : RealmObject()
