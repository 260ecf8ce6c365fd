package com.velleto.galvaro.storage.data.entity

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class FavoriteGroupEntity(@PrimaryKey var id: String = "") : RealmObject()
