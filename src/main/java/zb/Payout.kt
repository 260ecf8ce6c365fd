package zb

import currency.Currency

/** A payout of [amount] per share; dates in milliseconds. */
data class Payout(
    val amount: Float,
    val currency: Currency,
    val exDate: Long?,
    val paymentDate: Long?,
    val type: Type,
    val isUpcoming: Boolean = false,
) {
    enum class Type {
        DIVIDEND,
    }
}
