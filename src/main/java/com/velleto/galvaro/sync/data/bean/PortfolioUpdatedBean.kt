/*
 * Immutable portfolio id and updated value, with data-class value equality.
 */
package com.velleto.galvaro.sync.data.bean

data class PortfolioUpdatedBean(val id : String, val updated : Long)
