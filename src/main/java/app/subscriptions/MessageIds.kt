package app.subscriptions

import top.investfolio.app.R

/** The icons of the payment flows' outcome messages. */
object MessageIds {
    val error = R.drawable.ic_payment_error

    val success = R.drawable.ic_payment_success
}
