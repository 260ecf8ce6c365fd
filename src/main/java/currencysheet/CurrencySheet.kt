package currencysheet

import currency.Currency

/** The choice of a currency. */
class CurrencySheet {
    interface Listener {
        fun onTickerCurrencyChanged(key: String?, currency: Currency)
    }
}
