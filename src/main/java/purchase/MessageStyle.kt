package purchase

import app.subscriptions.MessageIds
import top.investfolio.app.R

/** The icons of the Yookassa flow's messages. */
object MessageStyle {
    val ERROR = MessageIds.error

    val INFO = R.drawable.ic_payment_info

    val SUCCESS = MessageIds.success
}
