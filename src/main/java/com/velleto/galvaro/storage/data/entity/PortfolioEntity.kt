package com.velleto.galvaro.storage.data.entity

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** A stored portfolio, the currency by code; [updated] is when it last changed (milliseconds). */
open class PortfolioEntity(
    @PrimaryKey var id: String = "",
    var title: String = "",
    var currency: String = "",
    var updated: Long = 0,
    var created: Long = 0,
) : RealmObject()
