/*
 * Starts an ACTION_VIEW intent for a fixed page; startActivity throws when no app can open it.
 */
package app.datepicker

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens the VPN offer's page. */
object VpnOfferLauncher {
    fun launch(context: Context) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://vpn.example")))
    }
}
