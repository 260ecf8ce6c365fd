package portfolio

import java.io.Serializable

/**
 * A broker's fee for a transaction: a [percent] of its sum, an amount per transaction ([transactionAbsolute]) and an amount
 * per security bought or sold ([securityAbsolute]); a part not given counts as none.
 */
data class BrokerFee(var percent: Float? = null, var transactionAbsolute: Float? = null, var securityAbsolute: Float? = null) :
    Serializable {
    /** The fee of [amount] securities at [price] each. */
    fun of(amount: Float, price: Float) =
        amount * price * (percent ?: 0f) / 100 + (transactionAbsolute ?: 0f) + amount * (securityAbsolute ?: 0f)
}
