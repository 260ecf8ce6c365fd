package com.velleto.galvaro.storage.data.entity

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class UserProfileEntity(@PrimaryKey var id: String = "") : RealmObject() {
    /** The news pinned to the dashboard, in their order there. */
    var newsOnDashboard: RealmList<NewsEntity> = RealmList()

    var newsCategory: RealmList<NewsCategoryEntity> = RealmList()
}
