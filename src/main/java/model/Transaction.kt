package model

import transaction.TransactionType

/** A transaction of a portfolio in a ticker: [amount] units at [price] each, with a [fee], on [date] (milliseconds). */
data class Transaction(
    val id: String,
    val portfolioId: String,
    val tickerId: String,
    val type: TransactionType,
    val date: Long,
    val amount: Float,
    val price: Float,
    val fee: Float,
)
