package com.velleto.galvaro.storage.data.entity

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** A news category of the user profile, with its news. */
open class NewsCategoryEntity(@PrimaryKey var id: String = "", var news: RealmList<NewsEntity> = RealmList()) : RealmObject()
