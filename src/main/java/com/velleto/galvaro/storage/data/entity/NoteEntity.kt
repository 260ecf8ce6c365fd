package com.velleto.galvaro.storage.data.entity

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * A stored note: its text, when it was made ([created], epoch ms), and the ids of the portfolios, tickers and
 * transactions it is about. [cloudUpdated] is the cloud sync's stamp: 0 until synced, negative once deleted locally.
 */
open class NoteEntity(
    @PrimaryKey var id: String = "",
    var text: String = "",
    var created: Long = 0,
    var cloudUpdated: Long = 0,
    var portfolios: RealmList<String> = RealmList(),
    var tickers: RealmList<String> = RealmList(),
    var transactions: RealmList<String> = RealmList(),
) : RealmObject()
