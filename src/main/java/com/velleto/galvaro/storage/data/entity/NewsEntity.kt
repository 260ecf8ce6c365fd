/*
 * One news item, shared by id among the news cache, categories and dashboard lists; each field but
 * id may be null.
 */
package com.velleto.galvaro.storage.data.entity

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class NewsEntity(
    @PrimaryKey var id: String = "",
    var link: String? = null,
    var title: String? = null,
    var description: String? = null,
    var source: String? = null,
    var sourceUrl: String? = null,
    var date: Long? = null,
    var smallImageUrl: String? = null,
    var bigImageUrl: String? = null,
) : RealmObject()
