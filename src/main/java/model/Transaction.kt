package model

import app.items.AdResult
import transaction.TransactionType

/**
 * A transaction of a portfolio in a ticker: [amount] units at [price] each, with a [fee], on [date] (milliseconds);
 * [createdAt] when it was entered. It is a row of its ticker's transactions list.
 */
data class Transaction(
    val id: String,
    val portfolioId: String,
    val tickerId: String,
    val type: TransactionType,
    val date: Long,
    val amount: Float,
    val price: Float,
    val fee: Float,
    val createdAt: Long = date,
) : AdResult()
