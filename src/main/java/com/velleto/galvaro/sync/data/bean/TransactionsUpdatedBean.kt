/*
 * Immutable transactions id and updated value, with data-class value equality.
 */
package com.velleto.galvaro.sync.data.bean

data class TransactionsUpdatedBean(val id : String, val updated : Long)
