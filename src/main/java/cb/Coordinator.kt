/*
 * Shows the ideas page's single-choice pickers as AlertDialogs, suspending the caller until a row
 * is tapped or the dialog is cancelled, and opens links through the activity when it is a
 * UrlNavigator.
 */
package cb

import android.app.AlertDialog
import app.core.UrlNavigator
import app.navigation.FragmentNavigator
import extensions.resumeSafely
import kotlinx.coroutines.suspendCancellableCoroutine
import ya.Language
import ya.StreamType

/** The ideas page's pickers and links, over the activity on screen; a picker closed without a choice gives null. */
class Coordinator(private val navigator: FragmentNavigator) {
    suspend fun pickLanguage(current: Language): Language? = pick(Language.entries, current) { it.title() }

    suspend fun pickStream(current: StreamType): StreamType? = pick(StreamType.entries, current) { navigator.activity!!.getString(it.title) }

    fun open(url: String) {
        (navigator.activity as? UrlNavigator)?.openUrl(url)
    }

    /**
     * The current value's row starts checked; if it is not among the items, indexOf gives -1 and
     * no row is checked.
     */
    private suspend fun <T> pick(items: List<T>, current: T, title: (T) -> String): T? = suspendCancellableCoroutine { continuation ->
        val dialog = AlertDialog.Builder(navigator.activity)
            .setSingleChoiceItems(items.map(title).toTypedArray(), items.indexOf(current)) { dialog, which ->
                dialog.dismiss()
                continuation.resumeSafely(items[which])
            }
            .setOnCancelListener { continuation.resumeSafely(null) }
            .show()
        // Cancelling the waiting coroutine dismisses the dialog, so it does not stay on screen.
        continuation.invokeOnCancellation { dialog.dismiss() }
    }
}
