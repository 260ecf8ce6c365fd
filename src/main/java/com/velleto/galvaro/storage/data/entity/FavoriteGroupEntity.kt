package com.velleto.galvaro.storage.data.entity

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** A named group of favourite tickers, shown in [position] order. */
open class FavoriteGroupEntity(
    @PrimaryKey var id: String = "",
    var name: String = "",
    var position: Long = 0,
    var tickers: RealmList<TickerEntity> = RealmList(),
) : RealmObject()
