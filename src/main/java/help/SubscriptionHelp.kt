package help

import android.content.Context
import android.content.Intent
import android.net.Uri

/** How to cancel a subscription: the store's page of the user's subscriptions. */
object SubscriptionHelp {
    private const val URL = "https://play.google.com/store/account/subscriptions"

    fun open(context: Context) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(URL)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
