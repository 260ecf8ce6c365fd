package portfolios

import currency.Currency

/** The aggregate of the portfolios kept in one currency, known by that currency's code. */
data class AggregateKey(val id: String) {
    constructor(currency: Currency) : this(currency.name)
}
