package com.velleto.galvaro.storage.data.entity

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** The news last fetched for one query, and when ([updated], epoch ms). */
open class NewsCacheEntity(
    @PrimaryKey var query: String = "",
    var news: RealmList<NewsEntity> = RealmList(),
    var updated: Long = 0,
) : RealmObject()
