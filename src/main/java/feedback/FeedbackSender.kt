package feedback

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Feedback by e-mail to the app's support address, through the user's mail app. */
object FeedbackSender {
    private const val ADDRESS = "support@tracker.example"

    /** Opens a new mail of [subject] whose body ends with [report]; false when no mail app answers. */
    fun send(context: Context, subject: String, report: String): Boolean = try {
        context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$ADDRESS"))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, "\n\n$report"))
        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}
