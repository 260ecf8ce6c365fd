package zb

import currency.Currency

/** One [base] costs [rate] of [quote]. */
data class ExchangeRate(val base: Currency, val quote: Currency, val rate: Float)
