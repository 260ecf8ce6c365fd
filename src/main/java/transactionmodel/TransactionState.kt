package transactionmodel

import model.Portfolio
import ticker.Ticker
import transaction.TransactionModel

/** What the transaction form shows: the [transaction] being built, in [portfolio], of [asset]. */
class TransactionState(val transaction: TransactionModel, val portfolio: Portfolio, val asset: Ticker)
