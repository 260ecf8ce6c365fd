package transaction

import androidx.annotation.StringRes
import top.investfolio.app.R

/** What a transaction does, with its title. */
enum class TransactionType(@StringRes val titleId: Int) {
    BUY(R.string.transaction_type_buy),
    SELL(R.string.transaction_type_sell),
    DIVIDEND(R.string.transaction_type_dividend),
    ACCRUED_INT(R.string.transaction_type_accrued_int),
    EXCHANGE(R.string.transaction_type_exchange);

    companion object {
        /** Money moved between cash holdings rather than a trade of the ticker. */
        fun isCashFlow(type: TransactionType) = type == EXCHANGE
    }
}
