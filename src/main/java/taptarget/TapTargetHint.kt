package taptarget

import android.app.AlertDialog
import android.view.View
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import routing.AnalyticsTracker
import text.TextResource

/**
 * A hint on a view of the screen: its title and description over the screen, the view lifted out of it. The flow
 * emits once the user has taken the hint in (tapped it) and then ends.
 */
class TapTargetHint(private val rootNavigator: AnalyticsTracker) {
    sealed class Target {
        /** The hint on [view]; [highlight] draws the view's own look inside the hint's circle. */
        class ForView(val view: View, val title: TextResource, val description: TextResource, val highlight: Boolean) : Target()
    }

    fun show(target: Target, cancelable: Boolean = true, tintTarget: Boolean = true): Flow<Unit> = callbackFlow {
        target as Target.ForView
        val context = rootNavigator.activity ?: target.view.context
        val lifted = target.view.elevation
        if (target.highlight || tintTarget) target.view.elevation = lifted + HINT_ELEVATION
        val dialog = AlertDialog.Builder(context)
            .setTitle(target.title.get(context))
            .setMessage(target.description.get(context))
            .setCancelable(cancelable)
            .setPositiveButton(android.R.string.ok) { _, _ -> trySend(Unit) }
            .setOnDismissListener {
                target.view.elevation = lifted
                close()
            }
            .show()
        awaitClose { dialog.dismiss() }
    }

    private companion object {
        const val HINT_ELEVATION = 24f
    }
}
