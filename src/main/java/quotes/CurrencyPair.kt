package quotes

import currency.Currency

/** The price of one [baseCurrency] in [quoteCurrency]. */
data class CurrencyPair(val baseCurrency: Currency, val quoteCurrency: Currency)
