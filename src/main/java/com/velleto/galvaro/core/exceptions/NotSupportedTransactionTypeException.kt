package com.velleto.galvaro.core.exceptions

import transaction.TransactionType

/** A transaction of [type] that the screen cannot show. */
class NotSupportedTransactionTypeException(type: TransactionType) : IllegalArgumentException("Not supported: $type")
