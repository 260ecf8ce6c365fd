package notices

import currency.Currency

/** The header of a currency the portfolio holds no cash in. */
data class CurrencyHeaderItem(val currency: Currency)

/** The row shown while the holdings cannot be listed. */
object LoadingItem
