package notices

import app.items.AdResult
import currency.Currency

/** The header of a currency the portfolio holds no cash in. */
data class CurrencyHeaderItem(val currency: Currency) : AdResult()

/** The row shown while the holdings cannot be listed. */
object LoadingItem : AdResult()
