/*
 * Portfolio record with an updated Long and non-null csv text; every parameter has a default.
 */
package com.velleto.galvaro.sync.data.entity

import com.velleto.galvaro.sync.data.bean.IdBean

import extensions.defaultValue

class CloudPortfolio(
    id: String = String.defaultValue(),
    var updated: Long = 0,
    var csv: String = String.defaultValue()
) : IdBean(id)
