package com.velleto.galvaro.storage.data.entity

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** The user's stored lists: the market lists last fetched, the saved crypto and forex tickers, the world indices. */
open class UserProfileEntity(
    @PrimaryKey var id: String = "",
    var stocks: RealmList<TickerEntity> = RealmList(),
    var etfs: RealmList<TickerEntity> = RealmList(),
    var crypto: RealmList<TickerEntity> = RealmList(),
    var forex: RealmList<TickerEntity> = RealmList(),
    var indices: RealmList<TickerEntity> = RealmList(),
) : RealmObject() {
    /** The news pinned to the dashboard, in their order there. */
    var newsOnDashboard: RealmList<NewsEntity> = RealmList()

    var newsCategory: RealmList<NewsCategoryEntity> = RealmList()
}
