package com.velleto.galvaro.storage.data.entity

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** A ticker's price on a date (milliseconds), as the user gave it. */
open class TickerHistoryEntity(
    @PrimaryKey var id: String = "",
    var tickerId: String = "",
    var date: Long = 0,
    var price: Float = 0f,
) : RealmObject()
