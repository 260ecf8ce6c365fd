/*
 * Transactions record with an updated Long and csv text that defaults to null.
 */
package com.velleto.galvaro.sync.data.entity

import com.velleto.galvaro.sync.data.bean.IdBean

import extensions.defaultValue

class CloudTransactions(
    id: String = String.defaultValue(),
    var updated: Long = 0,
    var csv: String? = null
) : IdBean(id)
