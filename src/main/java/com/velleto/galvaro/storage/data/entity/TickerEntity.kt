package com.velleto.galvaro.storage.data.entity

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** A stored ticker: the fields of [ticker.Ticker], enums by name. */
open class TickerEntity(
    @PrimaryKey var id: String = "",
    var symbol: String = "",
    var name: String = "",
    var providerType: String = "",
    var currency: String = "",
    var price: Float = 0f,
    var time: Long = 0,
    var change: Float = 0f,
    var market: String = "",
    var precision: Int? = null,
    var previousClose: Float? = null,
    var updatedAt: Long = 0,
    var exchange: String? = null,
) : RealmObject()
