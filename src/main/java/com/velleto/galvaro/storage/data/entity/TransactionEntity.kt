package com.velleto.galvaro.storage.data.entity

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** A stored transaction of a portfolio, its type by name, its [openDate] in milliseconds. */
open class TransactionEntity(
    @PrimaryKey var id: String = "",
    var portfolioId: String = "",
    var tickerId: String = "",
    var transactionTypeId: String = "",
    var openDate: Long = 0,
    var amount: Float = 0f,
    var price: Float = 0f,
    var fee: Float = 0f,
) : RealmObject()
