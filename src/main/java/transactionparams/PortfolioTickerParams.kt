package transactionparams

import model.Portfolio
import ticker.Ticker

/** The portfolio and ticker a transaction is in. */
class PortfolioTickerParams(val portfolio: Portfolio, val ticker: Ticker)
