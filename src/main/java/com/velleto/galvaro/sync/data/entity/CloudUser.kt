/*
 * User record whose lastUpdate defaults to the current epoch milliseconds at construction time.
 */
package com.velleto.galvaro.sync.data.entity

import com.velleto.galvaro.sync.data.bean.IdBean

import extensions.defaultValue

class CloudUser(
    id: String = String.defaultValue(),
    var displayName: String? = null,
    var lastUpdate: Long = System.currentTimeMillis()
) : IdBean(id)
