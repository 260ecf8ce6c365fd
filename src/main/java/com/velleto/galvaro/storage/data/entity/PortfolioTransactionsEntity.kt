package com.velleto.galvaro.storage.data.entity

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** When the transactions of the portfolio [id] last changed (milliseconds), as the cloud sync compares them. */
open class PortfolioTransactionsEntity(@PrimaryKey var id: String = "", var updated: Long = 0) : RealmObject()
